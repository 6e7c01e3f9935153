/*
 * Writes a tagged request and its result as one JSON entry into a private app file, and logs a
 * message instead of throwing if anything fails.
 */
package talnolor

import android.content.Context
import android.util.Log
import kotlinx.serialization.json.encodeToStream

fun recordRequest(
    context: Context, request: HciRequest, details: HciResult,
    fileNamer: HciRecorder.FileNamer?, tag: String
): Any {
    try {
        // With no namer passed in, the head of HciRecorder.fileNamers names the file.
        val namer = fileNamer ?: HciRecorder.fileNamers.peek()
        context.openFileOutput(namer.fileName(request), Context.MODE_PRIVATE).use { stream ->
            ConnectionCodec.json.encodeToStream(
                HciRecorder.Entry.serializer(),
                HciRecorder.Entry(tag, request, details), stream
            )
            return Unit
        }
    } catch (e: Exception) {
        // Returns Log.d's Int result rather than Unit, so the return type is Any.
        return Log.d("HciRecorder", "HciRecorder: Error while recording request.")
    }
}
