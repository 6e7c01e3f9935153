package talnolor

/** Holds the common block of a result, which its other parts point into by index. */
class CommonHolder {
    var _common: CommonData? = null
}
