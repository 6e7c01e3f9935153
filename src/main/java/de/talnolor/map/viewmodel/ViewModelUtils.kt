package de.talnolor.map.viewmodel

import androidx.lifecycle.MutableLiveData

/** Sets the view model's values from code that holds only the view model. */
object ViewModelUtils {
    @JvmStatic
    fun <T> setValue(liveData: MutableLiveData<T>, value: T) {
        liveData.value = value
    }

    /** From any thread: the value arrives on the main thread. */
    @JvmStatic
    fun <T> postValue(liveData: MutableLiveData<T>, value: T) {
        liveData.postValue(value)
    }
}
