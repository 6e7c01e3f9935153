package de.talnolor.map.viewmodel

import androidx.lifecycle.MutableLiveData

object MapLiveDataUtils {
    /** Sets the value only when it changed, so observers don't redraw the map for nothing. */
    @JvmStatic
    fun <T> updateValue(data: MutableLiveData<T>, value: T) {
        if (data.value != value) data.value = value
    }
}
