package talnolor

/**
 * Holds one slotTable reference and has no other state.
 */
internal class SlotTableHolder(val slotTable: yg6)
