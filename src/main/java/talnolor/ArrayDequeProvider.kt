package talnolor

import java.util.ArrayDeque

class ArrayDequeProvider : Factory {
    /**
     * @return [ArrayDeque] instance
     */
    override fun create(): Any {
        // Each call returns a new, empty deque.
        return ArrayDeque<Any>()
    }

    companion object {
        /**
         * Returns an inline class descriptor that wraps the given primitive serializer.
         *
         * @param name Serial descriptor name.
         * @param primitiveSerializer Serializer of the wrapped value.
         */
        @JvmStatic
        fun createDequeSerializer(
            name: String,
            primitiveSerializer: KSerializer<*>,
        ): InlineClassDescriptor {
            return InlineClassDescriptor(
                name, UnsupportedSerializer(primitiveSerializer)
            )
        }
    }
}
