package talnolor

import kotlin.reflect.KMutableProperty0

/**
 * Exposes the _structGraphEdgeProc field as a mutable property reference.
 */
public inline val Ani.StructGraphEdgeProcProperty: KMutableProperty0<out List<*>?>
    inline get() = this::_structGraphEdgeProc
