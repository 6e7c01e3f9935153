/*
 * Describes an inline class with one element for kotlinx.serialization; the file-level suppression
 * lets it extend the library's internal PluginGeneratedSerialDescriptor. Two instances are equal
 * when their serial names, type parameter descriptors, element counts, and each element's serial
 * name and kind all match, and hashCode derives from the superclass hash.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import java.util.Arrays
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor

class InlineClassDescriptor(name:String, generatedSerializer:UnsupportedSerializer):PluginGeneratedSerialDescriptor(name,generatedSerializer,1) {
    override val isInline: Boolean = true

    override fun equals(other: Any?): Boolean {
        var z = true
        if (this !== other) {
            if (other is InlineClassDescriptor) {
                val c = other as SerialDescriptor
                val c2 = c.serialName
                if (this.serialName == c2) {
                    val eVar = other
                    if (!eVar.isInline || !Arrays.equals(this.typeParameterDescriptors, eVar.typeParameterDescriptors)) {
                        return false
                    }
                    val c3 = c.elementsCount
                    val c4 = this.elementsCount
                    // If the element counts differ, control falls through to z = false.
                    if (c4 == c3) {
                        var i = 0
                        // Elements are compared pairwise by index, and the first mismatch in name
                        // or kind returns false.
                        while (i < c4) {
                            if (this.getElementDescriptor(i).serialName != c.getElementDescriptor(i).serialName || this.getElementDescriptor(
                                    i
                                ).kind != c.getElementDescriptor(i).kind
                            ) {
                                return false
                            }
                            i++
                        }
                        return true
                    }
                }
            }
            z = false
        }
        return z
    }

    override fun hashCode(): Int {
        // Multiplying by 31 keeps this hash distinct from the plain superclass hash.
        return super.hashCode() * 31
    }
}
