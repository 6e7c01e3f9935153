/*
 * Serial descriptor that builds its real descriptor only when first needed and then forwards
 * element, kind and name queries to it, while reporting no annotations and never inline or
 * nullable.
 */
@file:OptIn(kotlinx.serialization.SealedSerializationApi::class)

package talnolor

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind

class LazyDescriptor(producer: () -> SerialDescriptor) : SerialDescriptor {
    /**
     * Evaluated once, on the first forwarded call, and cached for all later calls.
     */
    val delegate: SerialDescriptor by lazy(producer)

    /**
     * These fixed values do not read delegate, so asking for them leaves the producer uncalled.
     */
    override val annotations: List<Annotation> get() = emptyList()
    override val elementsCount: Int get() = delegate.elementsCount
    override val isInline: Boolean get() = false
    override val isNullable: Boolean get() = false
    override val kind: SerialKind get() = delegate.kind
    override val serialName: String get() = delegate.serialName

    override fun getElementAnnotations(index: Int) = delegate.getElementAnnotations(index)

    override fun getElementDescriptor(index: Int) = delegate.getElementDescriptor(index)

    override fun getElementIndex(name: String) = delegate.getElementIndex(name)

    override fun getElementName(index: Int) = delegate.getElementName(index)

    override fun isElementOptional(index: Int) = delegate.isElementOptional(index)
}
