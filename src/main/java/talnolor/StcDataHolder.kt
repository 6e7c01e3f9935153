package talnolor

/** Holds the stcDataX index, which may be missing. */
class StcDataHolder {
    var stcDataX: Int? = null
}
