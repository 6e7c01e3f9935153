/*
 * Renders one row of a lazy list: the event entry at the given index, then a divider below it. A
 * click action built from the caller's content callback and the entry is attached to the row's
 * modifier. The row is skipped when the composer reports nothing changed.
 */
package talnolor

import de.talnolor.utils.EventResourceProvider
import androidx.compose.runtime.Composer
import androidx.compose.foundation.lazy.LazyItemScope

class ItemListContent(
    val items: List<Any?>,
    val resourceProvider: EventResourceProvider,
    val content: (Any?) -> Unit
) : (LazyItemScope, Int, Composer, Int) -> Unit {

    override fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        var changed2 = changed
        // When the bits under mask 14 are unset, whether the scope changed is recorded as 4
        // (changed) or 2 (unchanged); mask 112 does the same for the index with 32 or 16.
        if (changed and 14 == 0) {
            changed2 = changed or if (composer.changed(lazyItemScope)) 4 else 2
        }
        if (changed and 112 == 0) {
            changed2 = changed2 or if (composer.changedInt(index)) 32 else 16
        }
        // The body is skipped only when the masked bits equal 146 and the composer is skipping;
        // any other combination redraws the row.
        if (changed2 and 731 != 146 || !composer.isSkipping()) {
            // Every item must be an EventEntry, or this cast throws.
            val item = items[index] as EventEntry
            EventItem(
                androidx.compose.foundation.e.b(
                    androidx.compose.foundation.layout.c.c(SemanticsEvent.Empty),
                    LocationSelectAction(content, item)
                ),
                resourceProvider,
                item,
                composer,
                576,
                0
            )
            // The divider is drawn after every row, including the last.
            ListDivider(null, 0L, 0.0f, 0.0f, composer, 0, 15)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
