/*
 * Cipher factory whose createKey wraps the given int and key bytes in a new KeyedCipherImpl for
 * each call.
 */
package talnolor;

import java.security.InvalidKeyException;

public final class AesKeyFactory extends CipherFactory {

    protected AesKeyFactory() {
        super(null);
    }

    @Override
    public final KeyedCipher createKey(int value, byte[] key) throws InvalidKeyException {
        return new KeyedCipherImpl(value, key);
    }
}
