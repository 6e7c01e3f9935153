package talnolor

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Holds the request that a request screen edits, shared by everything that reads or changes it:
 * each change is checked ([validate]), published to observers and stored under [key] ([persist]).
 */
abstract class RequestHolder<T : Request>(
    initial: T,
    private val reuseBundle: (T) -> T,
    persistenceKey: String,
) {
    protected val key: String = persistenceKey
    protected val storage = Storage(PreferenceStoreFactory.getStore("RequestHolder"))

    @Volatile
    var request: T = initial
        private set

    private val data = MutableLiveData(initial)
    val requestData: LiveData<T> = data

    /** A copy of the request, so that an edit counts only once it is set back. */
    fun currentRequest(): T = reuseBundle(request)

    fun setRequest(value: T) {
        validate(value)
        request = value
        // Search tasks set the request from their own thread.
        if (Looper.myLooper() == Looper.getMainLooper()) data.value = value else data.postValue(value)
        persist(value)
    }

    fun modify(change: (T) -> Unit) = setRequest(currentRequest().also(change))

    open fun validate(value: Request) {}

    open fun persist(rp: Request) {}

    /** The persisted requests, one entry per holder key. */
    protected class Storage(private val store: PreferenceStore) {
        fun read(key: String): String? = store.getString(key)
        fun write(key: String, value: String) = store.putString(key, value)
    }
}
