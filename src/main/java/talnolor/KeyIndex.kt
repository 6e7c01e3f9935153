package talnolor

/**
 * Represents a bi-directional index of keys and their positions.
 */
interface KeyIndex {
	fun indexOf(key: Any): Int
	fun get(index: Int): Any?

	/**
	 * An index that contains no keys.
	 */
	class EmptyKeyIndex private constructor() : KeyIndex {
		// Every lookup misses: -1 for any key, null for any index.
		override fun indexOf(key: Any) = -1
		override fun get(index: Int): Any? = null

		companion object {
			val EMPTY = EmptyKeyIndex()
		}
	}
}
