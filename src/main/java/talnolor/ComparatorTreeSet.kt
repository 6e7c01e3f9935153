package talnolor

import java.util.Comparator
import java.util.TreeSet

/**
 * [TreeSet] sorted by the given comparator.
 */
internal class ComparatorTreeSet<E>(comparator: Comparator<in E>) : TreeSet<E>(comparator)
