package de.talnolor.data

/** The part of the network (graph, sub-graph and view of a network map) that a region search is limited to. */
data class GraphIndexSource(val graphIndex: Int, val subGraphIndex: Int, val viewIndex: Int)
