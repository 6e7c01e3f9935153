/*
 * Pretty-prints the JSON part of a logged request body on a background task and posts the result
 * to the view model's request text.
 */
package talnolor

import de.talnolor.utils.logger.RequestLogEntry

import org.json.JSONException
import org.json.JSONObject

class RequestLogFormatTask(
    val mEntry: RequestLogEntry,
    val mViewModel: LogDetailsViewModel
) : Runnable {
    override fun run() {
        var prettyRequest: String? = null
        val requestBody = mEntry.requestBody
        if (requestBody != null) {
            // The text before the first "{" is kept as a prefix; a body with no "{" splits into
            // one part and is not reformatted.
            val split: List<String> = requestBody.split("{")
            if (split.size >= 2) {
                // Example: "POST /x {"a":1}" gives prefix "POST /x " and JSON part {"a":1}, which
                // becomes the prefix, a newline, and the object indented by two spaces.
                val jsonPart: String = requestBody
                    .substring(split[0].length, requestBody.length)
                try {
                    prettyRequest = split[0] + "\n" + JSONObject(jsonPart).toString(2)
                } catch (ex: JSONException) {
                    // A body that is not a valid JSON object falls back to the raw text below.
                    prettyRequest = null
                }
            }
        }
        // postValue hands the value to the main thread, so this task can run off it. A null body
        // posts an empty string.
        mViewModel.requestEntityData
            .postValue(if (prettyRequest != null) prettyRequest else if (mEntry.requestBody != null) mEntry.requestBody else "")
    }
}
