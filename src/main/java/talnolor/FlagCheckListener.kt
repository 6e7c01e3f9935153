/*
 * Keeps the view model's monitor flag list in step with a checkbox: checking appends the item's
 * flags and unchecking removes them, each update made under a lock on the live data.
 */
package talnolor

import android.widget.CompoundButton

class FlagCheckListener(private val viewModel: PushEditViewModel, private val flag: ViewUtils2.MonitorFlagItem) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(compoundButton: CompoundButton?, checked: Boolean) {
        val monitor = this.viewModel
        val code = flag.flags
        if (checked) {
            synchronized(monitor.monitorFlagsLiveData) {
                // A list that is not set yet starts empty, and flags are appended even if they are
                // already present.
                val mutableList = monitor.monitorFlagsLiveData.value?.toMutableList() ?: mutableListOf()
                mutableList.addAll(code)
                monitor.monitorFlagsLiveData.value = (mutableList)
            }
        } else {
            synchronized(monitor.monitorFlagsLiveData) {
                monitor.monitorFlagsLiveData.setValue(monitor.monitorFlagsLiveData.getValue()?.toMutableList()?.apply { removeAll(code) })
            }
        }
    }
}
