package talnolor

import android.widget.CompoundButton

class FlagCheckListener(private val viewModel: Monitor, private val flag: MonitorFlags.MonitorFlagItem) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(compoundButton: CompoundButton?, checked: Boolean) {
        val monitor = this.viewModel
        val code = flag.code
        if (checked) {
            // Lock on the shared LiveData so concurrent toggles do not lose each other's edits.
            synchronized(monitor.enabledFlags) {
                val mutableList = monitor.enabledFlags.value?.toMutableList() ?: mutableListOf()
                // The code is a collection; all its entries are added, duplicates included.
                mutableList.addAll(code)
                monitor.enabledFlags.value = (mutableList)
            }
        } else {
            synchronized(monitor.enabledFlags) {
                // When no list exists yet, unchecking sets the value to null rather than an empty
                // list.
                monitor.enabledFlags.setValue(monitor.enabledFlags.getValue()?.toMutableList()?.apply { removeAll(code) })
            }
        }
    }
}
