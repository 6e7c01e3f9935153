package de.talnolor.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer

/**
 * The "msg" list of connections and sections stored in the old layout: the messages as plain
 * message objects, the same fields as now.
 */
class MessageListSerializer : KSerializer<List<Message2>> by ListSerializer(Message2.serializer())
