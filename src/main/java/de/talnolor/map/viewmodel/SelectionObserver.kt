package de.talnolor.map.viewmodel

import androidx.lifecycle.MutableLiveData
import talnolor.SelectedItem

class SelectionObserver(private val model: MapViewModel) : MutableLiveData<SelectedItem?>() {
    override fun setValue(item: SelectedItem?) {
        // Repeated equal values are ignored, so no redundant notifications.
        if (item != value) {
            if (item == null) {
                // Clearing the selection switches back to the default state before observers see
                // null.
                model.defaultLiveData.value = true
            }
            super.setValue(item)
        }
    }
}
