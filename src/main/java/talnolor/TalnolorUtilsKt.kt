// CloseableCoroutineScope and ktor's parsing grammar are internal to their libraries.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.internal.CloseableCoroutineScope
import de.talnolor.data.Location
import io.ktor.http.parsing.Grammar
import io.ktor.http.parsing.GrammarBuilder
import io.ktor.http.parsing.OrGrammar
import io.ktor.http.parsing.SequenceGrammar
import io.ktor.http.parsing.StringGrammar
import io.ktor.http.parsing.grammar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * A null receiver gives null. With remoteId set, only lid and createKey() are sent, and name, type
 * and coordinates are skipped. Otherwise unlisted type codes, such as 5, become ALL. crd is set
 * only when geoPoint is non-null, and extId only for a non-zero stationNumber.
 */
fun Location?.toRequestLocation(): HciLocation? {
    if (this == null) {
        return null
    }
    return HciLocation().apply {
        if (this@toRequestLocation.remoteId != null) {
            lid = this@toRequestLocation.remoteId
            eteId = this@toRequestLocation.createKey()
        } else {
            name = this@toRequestLocation.name
            type = when (this@toRequestLocation.type) {
                1 -> LocationType.S
                2 -> LocationType.A
                3 -> LocationType.P
                4 -> LocationType.C
                8 -> LocationType.HL
                9 -> LocationType.MCP
                else -> LocationType.ALL
            }
            if (this@toRequestLocation.geoPoint != null) {
                // Position takes longitudeE6 before latitudeE6.
                crd = Position(
                    this@toRequestLocation.requireGeoPoint().longitudeE6,
                    this@toRequestLocation.requireGeoPoint().latitudeE6
                ).also { position -> position.accuracy = this@toRequestLocation.accuracyInMeters }
            }
            if (this@toRequestLocation.stationNumber != 0) {
                extId = this@toRequestLocation.stationNumber.toString()
            }
        }
    }
}

/**
 * The scope stored under the key is reused, so repeated calls share one scope. Otherwise a new one
 * is created on Dispatchers.Main.immediate with a SupervisorJob, so one failing child does not
 * cancel its siblings. addCloseable then closes it when the ViewModel is cleared.
 */
fun ViewModel.getViewModelScope(): CoroutineScope =
    getCloseable<CloseableCoroutineScope>("androidx.lifecycle.ViewModelCoroutineScope.JOB_KEY")
        ?: CloseableCoroutineScope(
                SupervisorJob().plus(Dispatchers.Main.immediate)
            ).also { addCloseable("androidx.lifecycle.ViewModelCoroutineScope.JOB_KEY", it) }

/**
 * Matches either grammar, with this one listed first.
 */
internal infix fun Grammar.pairGrammar(grammar: Grammar) =
    OrGrammar(listOf(this, grammar))

internal fun blockGrammar(block: GrammarBuilder.() -> Unit) =
    grammar(block)

/**
 * Matches this grammar followed by the given one; literalGrammar appends an exact string the same
 * way.
 */
internal infix fun Grammar.concatGrammar(grammar: Grammar) = SequenceGrammar(listOf(this, grammar))
internal infix fun Grammar.literalGrammar(value: String) = concatGrammar(StringGrammar(value))
