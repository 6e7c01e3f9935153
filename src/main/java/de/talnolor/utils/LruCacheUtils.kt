/*
 * Adds get-or-compute to LruCache, storing a missing key's produced value before returning it.
 */
package de.talnolor.utils

import android.util.LruCache

fun <Key : Any, Value : Any> LruCache<Key, Value>.getOrPut(key: Key, valueProducer: () -> Value): Value {
    return this[key] ?: valueProducer().also { this.put(key, it) }
}
