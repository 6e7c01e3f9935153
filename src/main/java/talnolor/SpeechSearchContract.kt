/*
 * Launches the speech intent built for "web_search" and returns what was recognised.
 */
package talnolor

import android.app.Activity
import android.content.Intent
import android.speech.RecognizerIntent
import androidx.activity.ComponentActivity
import de.talnolor.utils.AppUtils

/**
 * Use android's voice to text builtin
 */
class SpeechSearchContract : IntentResultContract<Void?, String?>() {
    override fun createIntent(context: ComponentActivity, input: Void?): Intent {
        return AppUtils.getSpeechIntent("web_search")
    }

    override fun parseResult(resultCode: Int, intent: Intent?): String? {
        // A non-OK result, a missing intent or an absent or empty results list yields null;
        // otherwise only the first candidate is returned.
        return if (resultCode != Activity.RESULT_OK || intent == null) {
            null
        } else intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.firstOrNull()
    }
}
