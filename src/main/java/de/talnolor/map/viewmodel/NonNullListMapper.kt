package de.talnolor.map.viewmodel

/**
 * Returns the given list as non-null, and throws if it is null.
 */
internal object NonNullListMapper : Function1<List<*>?, List<*>> {
    override fun invoke(list: List<*>?) = list!!
}
