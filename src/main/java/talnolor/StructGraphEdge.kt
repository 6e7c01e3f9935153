package talnolor

/** Holds the edges of a struct graph. */
class StructGraphEdge {
    var _structGraphEdgeL: List<de.talnolor.maps.model.structgraph.StructGraphEdge> = emptyList()
}
