package talnolor

import androidx.lifecycle.LiveData

/** Data that observers follow as it changes; only its owner sets it. */
open class ObservableData<T> : LiveData<T>() {
    // Posted, so owners may set it from any thread.
    fun update(value: T) = postValue(value)
}
