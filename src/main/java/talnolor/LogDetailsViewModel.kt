package talnolor

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import de.talnolor.utils.logger.RequestLogEntry
import de.talnolor.utils.logger.RequestLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** One logged server request with its response, for the tabs of LogDetailsActivity. */
class LogDetailsViewModel : ViewModel() {
    /** The request body; JSON is shown indented. */
    val requestEntityData = MutableLiveData<String>()
    /** The response body as text. */
    val responseData = MutableLiveData<String>()
    private var entry: RequestLogEntry? = null

    suspend fun loadLogEntry(id: String) {
        val loaded = withContext(Dispatchers.IO) { RequestLogger.getInstance().getRequest(id) }
        entry = loaded
        RequestLogFormatTask(loaded, this).run()
        responseData.value = loaded.response?.toString(Charsets.UTF_8) ?: ""
    }

    /** Shares the loaded entry; [compact] puts request and response into one text file. Nothing is shared before it has loaded. */
    fun share(activity: Activity, compact: Boolean): Boolean {
        val loaded = entry ?: return false
        RequestLogger.getInstance().share(viewModelScope, activity, "", arrayOf(loaded), compact)
        return true
    }
}
