package de.talnolor.utils.livedata

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * Combines boolean sources with one operation (OR unless another is given), recomputed on every
 * change of a source; a source without a value counts as false.
 */
class BitOperationLiveData(
    private val operation: Operation,
    vararg sources: LiveData<out Boolean?>
) : MediatorLiveData<Boolean>() {
    interface Operation {
        fun apply(values: List<Boolean>): Boolean
    }

    class OrOperation : Operation {
        override fun apply(values: List<Boolean>): Boolean = values.any { it }
    }

    class AndOperation : Operation {
        override fun apply(values: List<Boolean>): Boolean = values.isNotEmpty() && values.all { it }
    }

    private val sources = sources.toList()

    constructor(vararg sources: LiveData<out Boolean?>) : this(OrOperation(), *sources)

    init {
        for (source in this.sources) {
            addSource(source) { update() }
        }
        update()
    }

    private fun update() {
        val result = operation.apply(sources.map { it.value == true })
        if (value != result) value = result
    }
}
