package talnolor

/** Holds a type key. */
class TypeKeyHolder {
    var _typeKey: Int = 0
}
