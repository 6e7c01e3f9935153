package talnolor

import android.view.View
import androidx.appcompat.app.AlertDialog
import de.talnolor.android.R
import de.talnolor.utils.TalnolorTextUtils

/** The "more" button of a booking's message (RealtimeMessageBinder): its description in a dialog. */
class MessageMoreClickListener(private val fragment: BaseBookingDetailsFragment, private val message: UsageClientMessage) : View.OnClickListener {
    override fun onClick(v: View?) {
        AlertDialog.Builder(fragment.requireContext())
            .setTitle(message.descriptionTitle)
            .setMessage(TalnolorTextUtils.fromHtml(message.description))
            .setPositiveButton(R.string.haf_ok, null)
            .show()
    }
}
