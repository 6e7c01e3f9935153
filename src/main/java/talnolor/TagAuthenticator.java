/*
 * Computes and checks fixed-size message tags with a pseudo-random function. The constructor
 * rejects sizes under 10 bytes and computes one tag over empty input, so any error the function
 * raises for that size appears at construction. verify recomputes the tag for the data and throws
 * when it differs from the given one.
 */
package talnolor;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;

public final class TagAuthenticator implements MessageAuthenticator {

    public final PseudoRandomFunction cipher;
    public final int tagSize;

    public TagAuthenticator(PseudoRandomFunction cipher, int tagSize) throws GeneralSecurityException {
        this.cipher = cipher;
        this.tagSize = tagSize;
        if (tagSize < 10) {
            throw new InvalidAlgorithmParameterException("tag size too small, need at least 10 bytes");
        }
        cipher.compute(tagSize, new byte[0]);
    }

    @Override
    public final void verify(byte[] tag, byte[] data) throws GeneralSecurityException {
        if (!ByteArrays.equal(computeTag(data), tag)) {
            throw new GeneralSecurityException("invalid MAC");
        }
    }

    @Override
    public final byte[] computeTag(byte[] data) throws GeneralSecurityException {
        return cipher.compute(tagSize, data);
    }
}
