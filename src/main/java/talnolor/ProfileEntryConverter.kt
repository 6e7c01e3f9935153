package talnolor

import com.google.gson.JsonElement
import com.google.gson.JsonObject

/** A profile as a JSON object of the stored profile list (its options as the request's text form). */
class ProfileEntryConverter {
    companion object {
        /** The major version of a data version such as "3.0". */
        @JvmStatic
        fun versionOf(dataVersion: String): Int = dataVersion.substringBefore('.').trim().toInt()

        @JvmStatic
        fun fromJson(json: JsonObject): ProfileEntry = ProfileEntry(
            json.get("key").asString,
            json.get("name")?.takeUnless { it.isJsonNull }?.asString,
            Request.deserializeAs(ConnectionRequest::class.java, json.get("options").asString)
                ?: throw Serializer.SerializationException(null, "Profile without options"),
        )

        @JvmStatic
        fun toJson(entry: ProfileEntry): JsonElement = JsonObject().apply {
            addProperty("key", entry.key)
            addProperty("name", entry.name)
            addProperty("options", entry.requestParams.serialize2(0))
        }
    }
}

object ProfileEntryUtils {
    /** The same profile with the same name and options. */
    @JvmStatic
    fun isSameEntry(first: ProfileEntry?, second: ProfileEntry?): Boolean =
        first === second || first != null && second != null && first.key == second.key && first.name == second.name &&
            first.requestParams.serialize2(0) == second.requestParams.serialize2(0)
}
