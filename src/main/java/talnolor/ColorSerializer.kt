/*
 * Serializes Compose colors as text made of # and the hex digits of the 32-bit ARGB value, and
 * parses that same form back into a Color.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import java.util.regex.Pattern
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.internal.PrimitiveSerialDescriptor
import kotlinx.serialization.SerializationException

internal class ColorSerializer : KSerializer<Color> {

	override val descriptor = PrimitiveSerialDescriptor(
		"ColorAsStringSerializer",
		PrimitiveKind.STRING,
	)

	override fun deserialize(decoder: Decoder): Color {
		val hex = decoder.decodeString()
		// Input must be # followed by one or more hex digits in either case; anything else throws
		// SerializationException before parsing.
		val pattern = Pattern.compile("#[0-9a-fA-F]+")
		if (!pattern.matcher(hex).matches()) {
			throw SerializationException("Wrong color format: $hex")
		}
		val subHex = hex.substring(1)
		// parse hex to int
		val argb32 = subHex.toLong(16).toInt()
		return Color(argb32)
	}

	override fun serialize(encoder: Encoder, value: Color) {
		// toArgb puts alpha in the top byte, so opaque colors give eight digits, e.g. #ff00ff00,
		// while a low alpha gives fewer digits, padded to at least six.
		val hex = Integer.toHexString(value.toArgb()).padStart(6, '0')
		encoder.encodeString("#$hex")
	}

}
