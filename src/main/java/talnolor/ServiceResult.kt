package talnolor

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.elementNames
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.serializer

/**
 * One entry of the response's "svcResL": the method it answers, its status and, when the server
 * knows the method, the typed result body ("res").
 */
@Serializable(with = ServiceResultSerializer::class)
class ServiceResult(
    val method: String? = null,
    @JvmField val error: ServiceStatus = ServiceStatus.OK,
    val errorText: String? = null,
    @JvmField val result: HciServiceResult? = null,
)

/** The status of a service result ("err"); the response as a whole carries one too. */
@Serializable
enum class ServiceStatus { OK, FAIL, H890 }

class ServiceResultSerializer : KSerializer<ServiceResult> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("de.talnolor.hci.model.HCIServiceResultFrame") {
        element("meth", String.serializer().descriptor, isOptional = true)
        element("err", ServiceStatus.serializer().descriptor, isOptional = true)
        element("errTxt", String.serializer().descriptor, isOptional = true)
        element("res", HciServiceResult.serializer().descriptor, isOptional = true)
    }

    // Defaults are left out as the generated serializers do: OK status, no text, no body.
    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: ServiceResult) = encoder.encodeStructure(descriptor) {
        value.method?.let { encodeStringElement(descriptor, 0, it) }
        if (shouldEncodeElementDefault(descriptor, 1) || value.error != ServiceStatus.OK) {
            encodeSerializableElement(descriptor, 1, ServiceStatus.serializer(), value.error)
        }
        value.errorText?.let { encodeStringElement(descriptor, 2, it) }
        value.result?.let { encodeSerializableElement(descriptor, 3, serializer(it.javaClass) as KSerializer<HciServiceResult>, it) }
    }

    // The body is read as the result named HCIServiceResult_<meth>; a method without such a class
    // leaves the body null.
    override fun deserialize(decoder: Decoder): ServiceResult {
        val input = decoder as? JsonDecoder ?: throw SerializationException("service results are read from JSON only")
        val frame = input.decodeJsonElement().jsonObject
        val method = frame["meth"]?.jsonPrimitive?.content
        val error = frame["err"]?.let { input.json.decodeFromJsonElement(ServiceStatus.serializer(), it) } ?: ServiceStatus.OK
        val serialName = "de.talnolor.hci.model.HCIServiceResult_$method"
        val known = HciServiceResult.serializer().descriptor.getElementDescriptor(1).elementNames.contains(serialName)
        val result = frame["res"]?.takeIf { method != null && known }?.let {
            ServiceRequest.decodeBody(input, HciServiceResult.serializer(), serialName, it.jsonObject)
        }
        return ServiceResult(method, error, frame["errTxt"]?.jsonPrimitive?.content, result)
    }
}
