package de.talnolor.utils

import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference

/**
 * Counts fragments that are still reachable after they were created, so debug screens can show
 * fragments that leak.
 */
class MemoryLeakFragmentCounter private constructor() {
    private val fragments = ArrayList<WeakReference<Fragment>>()

    @Synchronized
    fun add(fragment: Fragment) {
        fragments.removeAll { it.get() == null }
        fragments.add(WeakReference(fragment))
    }

    companion object {
        private val instance = MemoryLeakFragmentCounter()

        @JvmStatic
        fun getInstance(): MemoryLeakFragmentCounter = instance
    }
}
