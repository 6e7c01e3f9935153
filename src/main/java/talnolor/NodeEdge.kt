package talnolor

/** An edge of a graph; only the index of its start node is kept, and it may be missing. */
class NodeEdge {
    var _fromNodeX: Int? = null
}
