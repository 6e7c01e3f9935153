/*
 * A Compose change step that reads one slot of the writer's current group and compares it by
 * equals with the expected value. A mismatch raises a runtime error that the slot table is out of
 * sync; otherwise the slot is cleared to Composer.Empty.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.composer.RememberManager
import androidx.compose.runtime.composer.gapbuffer.SlotWriter

class SlotSyncChecker(private val slotIndex: Int, private val expected: Any?) :
    Function3<Applier, SlotWriter, RememberManager, Unit> {
    public override fun invoke(
        applier: Applier,
        slots: SlotWriter,
        rememberManager: RememberManager
    ) {
        val slot: Any? = slots.slotAt(slots.currentGroup, slotIndex)
        if (expected != slot) composeRuntimeError("Slot table is out of sync")
        slots.setSlot(slotIndex, Composer.Companion.Empty)
    }
}
