package talnolor

import android.content.Context
import android.view.View
import androidx.work.WorkManager

/** Cancels the running download of [item] (its work carries the plan's tag, see NetworkMapDownloadListener). */
class NetworkCancelListener(private val context: Context, private val item: NetworkMapPlan) : View.OnClickListener {
    override fun onClick(v: View) {
        WorkManager.getInstance(context).cancelAllWorkByTag("de.talnolor.work.NETWORKMAP_DOWNLOAD: " + item.id)
    }
}
