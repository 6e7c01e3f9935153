/*
 * Returns a function that runs the queued operations against a writer opened on slots, closing
 * that writer even if an operation throws. It then moves the group at anchor out of slots and
 * inserts it into the writer it is given.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import kotlin.jvm.functions.Function3
import androidx.compose.runtime.Anchor
import androidx.compose.runtime.composer.gapbuffer.SlotWriter

fun applyChangesLambda(slots: SlotTable, anchor: Anchor, operations: ArrayList<(list: ItemList<*>, slots: SlotWriter, rememberManager: SelectionCallback2) -> Unit>):
        Function3<ItemList<*>, SlotWriter, SelectionCallback2, Unit> = { item, writer, rememberManager ->
    val slotsWriter = slots.openWriter()
    try {
        // Operations run in list order, and each receives the private slots writer rather than the
        // writer passed to the function.
        for (index in 0 until operations.size) {
            operations[index](item, slotsWriter, rememberManager)
        }
    } finally {
        slotsWriter.close()
    }
    writer.beginInsert()
    writer.moveFrom(slots, slots.anchorIndex(anchor))
    writer.endInsert()
}
