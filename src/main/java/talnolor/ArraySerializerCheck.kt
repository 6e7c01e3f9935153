/*
 * Holds small shared helpers: alignment of an integer onto a stepped grid, color reference
 * constants, and two routines that compare a required-element bitmask with a seen bitmask and
 * throw MissingFieldsException listing the absent element names. Both throw routines look names up
 * by bit position, so bit n must stand for descriptor element n.
 */
package talnolor

object ArraySerializerCheck {
	// Moves target back onto the grid that starts at from and advances by step.
	fun alignToStep(from: Int, target: Int, step: Int): Int {
		var aligned = target
		when {
			// Target moves down to the nearest grid value not above it, e.g. from=3, target=10,
			// step=4: remainders 2 and 3, diff -1 becomes 3, result 7; a target at or below from
			// is returned unchanged.
			step > 0 -> if (from < aligned) {
				// Remainders are shifted into 0 until step because Kotlin % keeps the sign of the
				// dividend.
				val targetRem = (aligned % step).let { if (it < 0) it + step else it }
				val fromRem = (from % step).let { if (it < 0) it + step else it }
				val diff = (targetRem - fromRem) % step
				aligned -= if (diff < 0) diff + step else diff
			}
			// Mirror case moves target up: from=10, target=3, step=-4 gives remainders 2 and 3,
			// diff 3, result 6.
			step < 0 -> if (from > aligned) {
				val negStep = -step
				val fromRem = (from % negStep).let { if (it < 0) it + negStep else it }
				val targetRem = (aligned % negStep).let { if (it < 0) it + negStep else it }
				val diff = (fromRem - targetRem) % negStep
				aligned += if (diff < 0) diff + negStep else diff
			}
			else -> throw IllegalArgumentException("Step is zero.")
		}
		return aligned
	}

	@JvmField
	val whitePointC = WhitePoint(0.31006f, 0.31616f)
	@JvmField
	val whitePointD50 = WhitePoint(0.34567f, 0.3585f)
	@JvmField
	val whitePointD60 = WhitePoint(0.32168f, 0.33767f)
	@JvmField
	val whitePointD65 = WhitePoint(0.31271f, 0.32902f)

	fun throwUnknownBits(seenArray: IntArray, goldenMaskArray: IntArray, descriptor: GeneratedDescriptor) {
		val unknown = mutableListOf<String>()
		for (i in goldenMaskArray.indices) {
			val mask = goldenMaskArray[i]
			// Word i covers element indices i*32 through i*32+31; toUInt with shr keeps the shift
			// logical so bit 31 is read correctly.
			val unknownBits = mask and seenArray[i].inv()
			if (unknownBits != 0) {
				var bits = unknownBits.toUInt()
				for (bit in 0 until Int.SIZE_BITS) {
					if (bits and 1u != 0u) unknown.add(descriptor.elementNames[i * Int.SIZE_BITS + bit])
					bits = bits shr 1
				}
			}
		}
		// Throws even if no name was collected.
		throw MissingFieldsException(descriptor.serialName, unknown)
	}

	fun throwMissingFields(seenMask: Int, goldenMask: Int, descriptor: TypeDescriptor) {
		val unknown = mutableListOf<String>()
		var bits = goldenMask and seenMask.inv()
		for (bit in 0 until Int.SIZE_BITS) {
			if (bits and 1 != 0) unknown.add(descriptor.elementName(bit))
			// ushr rather than shr so a set sign bit does not refill the mask with ones.
			bits = bits ushr 1
		}
		throw MissingFieldsException(descriptor.serialName(), unknown)
	}

	@JvmField
	val d50WhiteXyz = floatArrayOf(0.964212f, 1.0f, 0.825188f)
}
