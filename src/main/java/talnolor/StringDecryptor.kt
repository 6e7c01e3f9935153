package talnolor

import android.content.Context
import android.util.Base64
import com.google.crypto.tink.DeterministicAead
import com.google.crypto.tink.InsecureSecretKeyAccess
import com.google.crypto.tink.KeysetHandle
import com.google.crypto.tink.TinkJsonProtoKeysetFormat
import com.google.crypto.tink.daead.DeterministicAeadConfig
import com.google.crypto.tink.daead.PredefinedDeterministicAeadParameters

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
            val cipher: DeterministicAead by cipherLazy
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
     * Lazily initializes and provides access to the DeterministicAead primitive.
     */
    private val cipherLazy = lazy {
        keysSetHandle.getPrimitive(DeterministicAead::class.java)
    }

    lateinit var keysSetHandle: KeysetHandle

    var initialized = false

    private const val PREFERENCES = "de.talnolor.keys"
    private const val KEYSET = "deterministic_keyset"

    /**
     * The app's key set for the stored ticket data (AES256-SIV), created on first start and kept
     * in the app's private preferences.
     */
    @JvmStatic
    fun initializeKeysHandle(context: Context): KeysetHandle {
        DeterministicAeadConfig.register()
        val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        preferences.getString(KEYSET, null)?.let {
            return TinkJsonProtoKeysetFormat.parseKeyset(it, InsecureSecretKeyAccess.get())
        }
        val handle = KeysetHandle.generateNew(PredefinedDeterministicAeadParameters.AES256_SIV)
        preferences.edit()
            .putString(KEYSET, TinkJsonProtoKeysetFormat.serializeKeyset(handle, InsecureSecretKeyAccess.get()))
            .apply()
        return handle
    }

    /** Uses [handle] for [decrypt] from now on. */
    @JvmStatic
    fun setEncryptorState(handle: KeysetHandle) {
        keysSetHandle = handle
        initialized = true
    }
}
