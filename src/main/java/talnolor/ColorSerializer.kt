@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import java.util.regex.Pattern
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.internal.PrimitiveSerialDescriptor
import kotlinx.serialization.SerializationException

internal class ColorSerializer : KSerializer<Color2> {

	override val descriptor = PrimitiveSerialDescriptor(
		"ColorAsStringSerializer",
		PrimitiveKind.STRING,
	)

	override fun deserialize(decoder: Decoder): Color2 {
		val hex = decoder.decodeString()
		val pattern = Pattern.compile("#[0-9a-fA-F]+")
		if (!pattern.matcher(hex).matches()) {
			throw SerializationException("Wrong color format: $hex")
		}
		val subHex = hex.substring(1)
		// parse hex to int
		val argb32 = subHex.toInt(16)
		return Color2(argb32)
	}

	override fun serialize(encoder: Encoder, value: Color2) {
		// The hex is padded to at least six digits, so 255 becomes "#0000ff".
		val hex = value.argb.toString(16).padStart(6, '0')
		encoder.encodeString("#$hex")
	}

}
