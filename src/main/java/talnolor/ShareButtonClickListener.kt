package talnolor

import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import de.talnolor.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Asks the server for the text that shares the sheet's location (until the chosen time) and hands
 * it to the system's share chooser.
 */
class ShareButtonClickListener(private val owner: ShareLocationSheet) : View.OnClickListener {

    override fun onClick(v: View?) {
        val activity = owner.activity
        val target = ShareTarget(null, owner.location, owner.selectedTime, ShareTarget.Mode(null))
        owner.dismiss()
        activity.lifecycleScope.launch {
            val result = withContext(Dispatchers.IO) {
                ShareRequestSender(activity).sendShareRequest(HciTransport(activity), target)
            }
            val texts = result.getOrNull() as? StringPair
            if (texts == null) {
                Toast.makeText(activity, R.string.haf_error_share, Toast.LENGTH_LONG).show()
                return@launch
            }
            val send = Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, texts.first)
                .putExtra(Intent.EXTRA_TEXT, texts.second)
            activity.startActivity(Intent.createChooser(send, null))
        }
    }
}
