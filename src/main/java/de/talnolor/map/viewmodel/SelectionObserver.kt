/*
 * Holds the current location selection and ignores any value equal to the current one.
 */
package de.talnolor.map.viewmodel

import androidx.lifecycle.MutableLiveData
import talnolor.LocationSelection

class SelectionObserver(private val model: MapViewModel) : MutableLiveData<LocationSelection?>() {
    override fun setValue(item: LocationSelection?) {
        if (item != value) {
            // Clearing the selection also sets the view model's default flag to true, before
            // observers see the null.
            if (item == null) {
                model.defaultLiveData.value = true
            }
            super.setValue(item)
        }
    }
}
