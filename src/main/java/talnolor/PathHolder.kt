package talnolor

/** Holds a path, null while none is set. */
class PathHolder {
    var _path: String? = null
}
