package talnolor

/** Holds the method a struct graph is built with, null while none is chosen. */
class StructGraph {
    var _method: HCIStructGraphMethod? = null
}
