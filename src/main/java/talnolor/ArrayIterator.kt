package talnolor

class ArrayIterator(
  var index: Int,
  val end: Int,
  val array: ArrayMapping
) : Iterator<Any?> {
  override fun hasNext(): Boolean = index < end

  // Yields null instead of throwing once the range is exhausted
  override fun next(): Any? = if (hasNext()) {
    val _arr = array
    val idx = index
    // The logical index goes through mapIndex; index itself counts logical positions.
    val mapIdx = _arr.mapIndex(idx)
    _arr.buffer[mapIdx].also {
      index++
    }
  } else {
    null
  }
}
