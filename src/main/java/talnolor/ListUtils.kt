package talnolor

object ListUtils {
    /** A modifiable copy, for results that the caller may change. */
    fun <T> toArrayList(list: List<T>): ArrayList<T> = ArrayList(list)
}
