@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package de.talnolor.data

import talnolor.BuiltinSerializers
import talnolor.ListSerializerBase
import kotlinx.serialization.internal.StringSerializer

/**
 * Serializes a list of Wrapper<String> values as one list element.
 */
class MessageListType : ListSerializerBase<List<Wrapper<String>>>(
	BuiltinSerializers.ListSerializer(
		Wrapper.serializer(
			StringSerializer.also {
				BuiltinSerializers.serializer(String.Companion)
			}
		)
	)
)
