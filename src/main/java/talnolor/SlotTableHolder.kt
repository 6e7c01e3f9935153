/*
 * Wraps a Compose SlotTable, reaching its internal API through suppressed visibility checks.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import androidx.compose.runtime.composer.gapbuffer.SlotTable

internal class SlotTableHolder(val slotTable: SlotTable)
