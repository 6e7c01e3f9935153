/*
 * Reads from a two-level concurrent map keyed by serial descriptor, then by typed Key.
 */
package talnolor

import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.descriptors.SerialDescriptor

class ConcurrentCache {
  val cache = ConcurrentHashMap<Any, Map<Any, Any?>>(16)


  @Suppress("UNCHECKED_CAST")
  fun <T> lookup(
      descriptor: SerialDescriptor,
      key: ConcurrentCache.Key<T>
  ): T? {
    val encoder = cache[descriptor]
    val value = encoder?.get(key)
    // Unchecked cast, so a value of the wrong type fails only where the caller uses it.
    return value as T?
  }

  class Key<T>
}
