/*
 * Declares a JSON transforming serializer for lists of Wrapper<String>, built on the list
 * serializer of Wrapper over strings, with no transform overridden.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package de.talnolor.data

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.json.JsonTransformingSerializer

class MessageListType : JsonTransformingSerializer<List<Wrapper<String>>>(
	ListSerializer(
		Wrapper.serializer(
			StringSerializer.also {
				String.serializer()
			}
		)
	)
)
