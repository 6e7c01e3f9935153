package talnolor

import android.content.DialogInterface

/** A stop picked in the boarding screen's list: sets the start ([departure]) or the end stop. */
class AdapterClickListener @JvmOverloads constructor(
    private val fragment: AboBoardingFragment,
    private val adapter: AboBoardingFragment.LocationArrayAdapter,
    private val departure: Boolean = false,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val index = adapter.getItem(which)?.second ?: return
        val vm = fragment.viewModel
        if (departure) {
            vm.departureIndexLiveData.value = index
            // An end at or before the new start no longer fits.
            if ((vm.arrivalIndexLiveData.value ?: Int.MAX_VALUE) <= index) vm.arrivalIndexLiveData.value = null
        } else {
            vm.arrivalIndexLiveData.value = index
        }
    }
}
