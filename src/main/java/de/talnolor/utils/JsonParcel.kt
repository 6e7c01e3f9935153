/*
 * The JSON text is the parcel's only field. A Payload encodes its value once, when the parcel is
 * built; writeToParcel writes the string and CREATOR reads it back. Readers decode the text with
 * the matching serializer themselves.
 */
package de.talnolor.utils

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

/**
 * Carries a serializable value through a Bundle as its JSON text.
 */
class JsonParcel(val json: String) : Parcelable {
    sealed class Payload {
        abstract fun toJson(): String

        /**
         * The serializer is kept beside the value because T is erased at run time.
         */
        class FromSerializableX<T>(private val value: T, private val serializer: KSerializer<T>) : Payload() {
            override fun toJson(): String = Json.encodeToString(serializer, value)
        }
    }

    constructor(payload: Payload) : this(payload.toJson())

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(json)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JsonParcel> = object : Parcelable.Creator<JsonParcel> {
            // A null string read back becomes the JSON text "null", not a Kotlin null.
            override fun createFromParcel(source: Parcel): JsonParcel = JsonParcel(source.readString() ?: "null")

            override fun newArray(size: Int): Array<JsonParcel?> = arrayOfNulls(size)
        }
    }
}
