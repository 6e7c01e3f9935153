/*
 * Builds kotlinx.serialization enum descriptors from arrays of entries, and runs a callback
 * against a pointer event's underlying MotionEvent after shifting it by an offset.
 * invokeOnMotionEvent changes the shared MotionEvent in place and undoes the changes once the
 * block returns normally.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package talnolor

import android.view.MotionEvent
import kotlinx.serialization.internal.EnumDescriptor
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@Suppress("FunctionName")
object EnumDescriptors {

    @JvmStatic
    fun createEnumDescriptor(
        serialName: String,
        values: Array<out Enum<*>>,
        names: Array<String>,
        entryAnnotations: Array<Array<Annotation>>
    ): EnumDescriptor {
        val descriptor = PluginGeneratedSerialDescriptor(serialName, values.size)
        var namesSize = 0
        for (enum in values) {
            // Names and annotation rows are matched to entries by position. A missing name falls
            // back to the constant's own name, and a missing row adds no annotations: values [A,
            // B] with names ["x"] give the elements "x" and "B".
            val entryName = names.getOrNull(namesSize) ?: enum.name
            descriptor.addElement(entryName, false)
            for (annotation in entryAnnotations.getOrNull(namesSize).orEmpty()) {
                descriptor.addAnnotation(annotation)
            }
            namesSize++
        }
        return EnumDescriptor(serialName, values, descriptor)
    }

    // Simpler variant of `createEnumDescriptor` without annotations.
    @JvmStatic
    fun createSimpleEnumDescriptor(
        serialName: String,
        values: Array<out Enum<*>>,
    ): EnumDescriptor {
        return EnumDescriptor(serialName, values)
    }

    // Runs the block with the event's MotionEvent shifted by the offset, optionally as a cancel action,
    // and restores the event afterwards.
    @JvmStatic
    fun invokeOnMotionEvent(
        pointerEvent: PointerEventResult,
        offset: Offset,
        block: (motionEvent: MotionEvent) -> Unit,
        cancel: Boolean
    ) {
        val motionEvent =
            pointerEvent.internalEvent?.inputEvent?.motionEvent
                ?: throw IllegalArgumentException(
                    "The PointerEvent receiver cannot have a null MotionEvent."
                )

        // The action is saved before the optional cancel so that it can be restored afterwards in
        // either case.
        val original = motionEvent.action

        if (cancel) {
            motionEvent.action = MotionEvent.ACTION_CANCEL
        }
        // The block sees coordinates moved by minus the offset, so a touch at x=150 with
        // offset.x=100 arrives at x=50. The opposite shift afterwards puts it back at 150.
        motionEvent.offsetLocation(-offset.x, -offset.y)
        block(motionEvent)
        motionEvent.offsetLocation(offset.x, offset.y)
        motionEvent.action = original
    }
}
