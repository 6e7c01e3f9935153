package talnolor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * A request that a screen edits (the taxi booking's): each value is stored as a copy made by
 * [copy], so the caller's later changes don't reach it. A value [set] by the screen's input is
 * told to [liveData]'s observers; one that the search [update]s with what it searched is only kept.
 */
class CopyingLiveValue<T : Any>(initial: T, private val copy: (T) -> T) : ConnectionRequestHolder<T?>(initial) {

    private val data = MutableLiveData<T?>(initial)

    val liveData: LiveData<T?> = data

    val value: T? get() = get()

    override fun set(value: T?) {
        val stored = value?.let(copy)
        super.set(stored)
        data.postValue(stored)
    }

    fun update(value: T) = super.set(copy(value))
}
