/*
 * Always returns its never-assigned null serializer, whatever values are passed.
 */
package talnolor

import kotlinx.serialization.KSerializer

class NullableSerializerSelector : Function1<List<Any?>, KSerializer<Any>?> {

    private val serializer: KSerializer<Any>? = null

    override operator fun invoke(values: List<Any?>): KSerializer<Any>? = serializer
}
