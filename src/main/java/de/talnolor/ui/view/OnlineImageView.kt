package de.talnolor.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.URL

/** An image view that shows a picture loaded from a URL; until it arrives it keeps what it shows. */
open class OnlineImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    /** Told whether the picture could be loaded. */
    interface Callback {
        fun onResult(view: OnlineImageView, loaded: Boolean)
    }

    private var loading: Job? = null

    /** Starts the last requested load again; kept so a load broken off by detaching can resume. */
    private var request: (() -> Unit)? = null
    private var interrupted = false

    /** A new URL replaces a load still running, so a recycled view shows its last item's picture. */
    fun setImageUrl(url: String?, callback: Callback? = null) {
        loading?.cancel()
        request = { setImageUrl(url, callback) }
        loading = CoroutineScope(Dispatchers.Main).launch {
            val bitmap = url?.let { downloadImage(it) }
            if (bitmap != null) setImageBitmap(bitmap)
            callback?.onResult(this@OnlineImageView, bitmap != null)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (interrupted) {
            interrupted = false
            request?.invoke()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (loading?.isActive == true) {
            loading?.cancel()
            interrupted = true
        }
    }

    /** The picture at [url]; null when it can't be had. */
    private suspend fun downloadImage(url: String): Bitmap? =
        withContext(Dispatchers.IO) { runCatching { URL(url).openStream().use(BitmapFactory::decodeStream) }.getOrNull() }
}
