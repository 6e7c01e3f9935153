/*
 * Slot callback that ignores the list and the selection callback and binds the captured, possibly
 * null, trainJourneyData to the slot builder.
 */
package talnolor

class SlotBinderLambda(private val trainJourneyData: Any?) : Function3<ItemList<*>, SlotBuilder<*>, SelectionCallback<*>, Unit> {
    override fun invoke(list: ItemList<*>, slotBuilder: SlotBuilder<*>, selectionCallback: SelectionCallback<*>) {
        slotBuilder.bind(trainJourneyData)
    }
}
