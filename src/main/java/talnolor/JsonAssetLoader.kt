/*
 * Gson helpers for optional string properties on a JsonObject and for reading or writing whole
 * objects as files in the app's private storage, plus a direct call of a composable lambda.
 */
package talnolor

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter

object JsonAssetLoader {

    /**
     * A null value leaves the key absent rather than writing JSON null.
     */
    fun putIfNotNull(jsonObject: JsonObject, key: String, value: String?) {
        if (value != null) {
            jsonObject.addProperty(key, value)
        }
    }

    fun getValueIfPresent(jsonObject: JsonObject, key: String): String? {
        val element = jsonObject[key]
        // A missing key or JSON null gives null; any other value must be a JSON primitive, which
        // is then returned as text.
        return if (element == null || element is JsonNull) null else jsonObject.getAsJsonPrimitive(key).asString
    }

    fun invokeComposable(composer: Composer, composable: @Composable () -> Unit) {
        // A composable lambda is compiled to a function taking the composer and a change flag.
        @Suppress("UNCHECKED_CAST")
        (composable as Function2<Composer, Int, Unit>).invoke(composer, 1)
    }

    /**
     * A missing file, an I/O error or malformed JSON returns null, as does an empty file, since
     * Gson yields null at end of input.
     */
    fun <T> readJsonFile(context: Context, clazz: Class<T>, fileName: String): T? {
        return try {
            val inputStream = context.openFileInput(fileName)
            val inputStreamReader = InputStreamReader(inputStream)
            inputStreamReader.use { reader ->
                Gson().fromJson(reader, clazz)
            }
        } catch (_: IOException) {
            null
        } catch (_: JsonIOException) {
            null
        } catch (_: JsonSyntaxException) {
            null
        }
    }

    fun writeJsonFile(context: Context, obj: Any, fileName: String) {
        try {
            val assets = context.applicationContext
            // MODE_PRIVATE replaces any earlier file of this name, and the runtime class of obj
            // drives serialization.
            val outputStream = assets.openFileOutput(fileName, Context.MODE_PRIVATE)
            val outputStreamWriter = OutputStreamWriter(outputStream)
            outputStreamWriter.use { writer ->
                Gson().toJson(obj, obj.javaClass, writer)
            }
        } catch (_: IOException) {
        } catch (_: JsonIOException) {
        }
    }
}
