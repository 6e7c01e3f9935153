package talnolor

import android.util.Base64

/**
 * Decrypts strings with a deterministic cipher.
 */
object StringDecryptor {
    /**
     * Decrypts a Base64 encoded string with the cipher obtained from [keysSetHandle].
     * If decryption fails, the string is returned as is.
     *
     * @param input The string to be decrypted.
     * @return The decrypted string, or [input] if it could not be decrypted.
     */
    @JvmStatic
    fun decrypt(input: String): String {
        // Any failure, including bad Base64 or an unset key set, returns the input unchanged.
        return try {
            // The cipher is created once on first use, so key set handle must be assigned before
            // the first call.
            val cipher: DeterministicCipher by cipherLazy
            val decrypted = cipher.decryptDeterministically(
                Base64.decode(input, Base64.DEFAULT),
                null
            )
            // Bytes are decoded with the platform default charset.
            String(decrypted)
        } catch (e: Exception) {
            // If decryption fails, the string is assumed to be plain text.
            input
        }
    }

    /**
     * Lazily initializes and provides access to the DeterministicCipher primitive.
     */
    private val cipherLazy = lazy {
        keysSetHandle.getPrimitive(DeterministicCipher::class.java)
    }

    lateinit var keysSetHandle: KeysetHandle

    var initialized = false
}
