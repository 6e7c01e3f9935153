package talnolor

import androidx.lifecycle.MutableLiveData

/** The current state of something that screens observe: set on the main thread, posted from others. */
open class StateLiveData<T> : MutableLiveData<T>()
