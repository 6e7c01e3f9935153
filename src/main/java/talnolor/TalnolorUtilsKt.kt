package talnolor

import de.talnolor.data.Location

fun Location?.toRequestLocation(): LocationImpl? {
    if (this == null) {
        return null
    }
    return LocationImpl().apply {
        // With a remote id, only lid and eteId are set. Name, type, coordinates and extId stay
        // unset.
        if (this@toRequestLocation.remoteId != null) {
            lid = this@toRequestLocation.remoteId
            eteId = this@toRequestLocation.createKey()
        } else {
            name = this@toRequestLocation.name
            // Type codes not listed here map to LocationType.ALL.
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
                // Coordinates are passed longitude first, then latitude, together with the
                // accuracy.
                crd = PositionImpl(
                    this@toRequestLocation.requireGeoPoint().longitudeE6,
                    this@toRequestLocation.requireGeoPoint().latitudeE6
                ).also { position -> position.accuracy = this@toRequestLocation.accuracyInMeters }
            }
            // A station number of 0 leaves extId unset.
            if (this@toRequestLocation.stationNumber != 0) {
                extId = this@toRequestLocation.stationNumber.toString()
            }
        }
    }
}

/**
 * The scope is created once and cached under the tag key. Later calls return the stored instance.
 */
fun mn7.getViewModelScope(): dj0 =
    getTag<dj0>("androidx.lifecycle.ViewModelCoroutineScope.JOB_KEY")
        ?: setTagIfAbsent(
            "androidx.lifecycle.ViewModelCoroutineScope.JOB_KEY", sx(
                bt.b().P(va4.a.H())
            )
        )

infix fun Grammar.pairGrammar(grammar: Grammar) =
    PairGrammar(listOf(this, grammar))

fun blockGrammar(block: Function2<*, *, *>) =
    BlockGrammar(block)

infix fun Grammar.concatGrammar(grammar: Grammar) = CompositeGrammar(listOf(this, grammar))
infix fun Grammar.literalGrammar(value: String) = concatGrammar(StringValue(value))
