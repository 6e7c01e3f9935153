/*
 * Sets the checked flag on the owner's selected item and passes that item back to the owner's
 * update; without a selection nothing changes.
 */
package talnolor

class CheckedStateSetter(
    val owner: ConnectionGroupAdapter
) : (Boolean?) -> Unit {
    override fun invoke(isChecked: Boolean?) {

        owner.getSelectedItem?.let {
            // A null state throws here, but only when an item is selected.
            it.checked = isChecked!!
            owner.update(it)
        }

    }
}
