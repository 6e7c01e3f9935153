package talnolor

import android.content.Context

/**
 * Values that optional modules (sign-in, location search, icon picker) offer under a key. A module
 * names its value in a string resource whose name is the key with '.' as '_': the name of a class
 * (its INSTANCE or a new instance is the value) or a plain string. Without such a resource the
 * caller's default applies.
 */
object TokenStore {
    private var stringResources: Class<*>? = null
    private val values = HashMap<String, Any?>()

    @JvmStatic
    fun initialize(context: Context, stringResources: Class<*>) {
        this.stringResources = stringResources
    }

    @JvmStatic
    @Synchronized
    fun get(context: Context, key: String, default: Any?): Any? =
        // A string (e.g. the signed-in user's token) is read anew each time: it changes with the sign-in.
        (values[key] ?: resolve(context, key)?.also { if (it !is String) values[key] = it }) ?: default

    @JvmStatic
    fun read(context: Context, key: String, default: Any?): Any? = get(context, key, default)

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> getProvider(context: Context, key: String, default: T?): T? = get(context, key, default) as T?

    private fun resolve(context: Context, key: String): Any? {
        val id = try {
            stringResources?.getField(key.replace('.', '_'))?.getInt(null) ?: return null
        } catch (e: NoSuchFieldException) {
            return null
        }
        val value = context.getString(id)
        return try {
            val type = Class.forName(value)
            try {
                type.getField("INSTANCE").get(null)
            } catch (e: NoSuchFieldException) {
                type.getDeclaredConstructor().newInstance()
            }
        } catch (e: ClassNotFoundException) {
            value
        }
    }
}
