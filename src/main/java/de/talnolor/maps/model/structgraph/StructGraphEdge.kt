package de.talnolor.maps.model.structgraph

/** An edge of a struct graph; the app reads none of its fields. */
class StructGraphEdge
