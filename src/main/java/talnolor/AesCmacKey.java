/*
 * Holds AesCmacParameters and a nullable tagSize, and derives the output prefix from the
 * parameters' variant.
 */
package talnolor;

import java.nio.ByteBuffer;

import javax.annotation.Nullable;

public final class AesCmacKey
        extends KeyBase
{
    public final AesCmacParameters parameters;
    /**
     * May be null only when the variant is NO_PREFIX; every other accepted variant unboxes it and
     * would throw NullPointerException.
     */
    @Nullable
    public final Integer tagSize;

    public AesCmacKey(AesCmacParameters parameters, @Nullable Integer tagSize)
    {
        this.parameters = parameters;
        this.tagSize = tagSize;
    }

    @Override
    public final Parameters getParameters()
    {
        return this.parameters;
    }

    @Override
    public final Prefix getOutputPrefix()
    {
        // The prefix is empty for NO_PREFIX, five bytes (0x00 then tagSize) for LEGACY and
        // CRUNCHY, and five bytes (0x01 then tagSize) for TINK; any other variant throws.
        AesCmacParameters.Variant variant = this.parameters.variant;
        if (variant == AesCmacParameters.Variant.NO_PREFIX) {
            return Prefix.copyFrom(new byte[0]);
        }
        if (variant != AesCmacParameters.Variant.LEGACY && variant != AesCmacParameters.Variant.CRUNCHY) {
            if (variant != AesCmacParameters.Variant.TINK) {
                throw new IllegalStateException("Unknown AesCmacParameters.Variant: " + this.parameters.variant);
            }
            // ByteBuffer writes big-endian by default, so a tagSize of 0x12345678 gives the bytes
            // 01 12 34 56 78.
            return Prefix.copyFrom(ByteBuffer.allocate(5).put((byte) 1).putInt(this.tagSize.intValue()).array());
        }
        return Prefix.copyFrom(ByteBuffer.allocate(5).put((byte) 0).putInt(this.tagSize.intValue()).array());
    }

    @Override
    public final AesCmacParameters getAesCmacParameters()
    {
        return this.parameters;
    }
}
