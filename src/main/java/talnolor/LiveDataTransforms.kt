package talnolor

import androidx.lifecycle.LiveData
import androidx.lifecycle.map

/**
 * Mapping of live data for callers that pass the mapping as a function object.
 */
object LiveDataTransforms {
    @JvmStatic
    fun <X, Y> map(source: LiveData<X>, mapper: (X) -> Y): LiveData<Y> = source.map(mapper)
}
