/*
 * Mutable property reference bound to one StructGraphEdge receiver, reading and writing its
 * _structGraphEdgeL list; set throws for a non-List value but leaves element types unchecked.
 */
package talnolor

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class StructGraphEdgeProperty(receiver: Any) : MutablePropertyReference0Impl(receiver, StructGraphEdge::class.java, "_structGraphEdgeL", "get_structGraphEdgeL()Ljava/util/List;", 0) {
    override fun get(): Any? = (receiver as StructGraphEdge )._structGraphEdgeL

    @Suppress("UNCHECKED_CAST")
    override fun set(value: Any?) { (receiver as StructGraphEdge )._structGraphEdgeL = value as List<de.talnolor.maps.model.structgraph.StructGraphEdge>}
}
