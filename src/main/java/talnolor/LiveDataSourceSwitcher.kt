/*
 * Switches which LiveData feeds a GroupsLiveData mediator. Each input is mapped to a source, the
 * previous source is detached, and the new source forwards its values to the mediator.
 */
package talnolor

import androidx.lifecycle.Observer
import androidx.lifecycle.LiveData

class LiveDataSourceSwitcher<I, O>(
    private val mediator: GroupsLiveData<O>,
    private val mapper: (I) -> LiveData<O>?
) : Observer<I> {

    private var currentSource: LiveData<O>? = null

    override fun onChanged(value: I) {
        val newSource = mapper(value)
        // The same source instance keeps its existing registration.
        if (newSource === currentSource) return
        currentSource?.let { mediator.removeSource(it) }
        currentSource = newSource
        if (newSource != null) {
            mediator.addSource(newSource) { o -> mediator.value = o }
        }
    }
}
