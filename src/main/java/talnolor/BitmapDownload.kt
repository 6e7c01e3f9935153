package talnolor

import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.util.Log
import de.talnolor.utils.GraphicUtils
import io.ktor.client.call.body
import io.ktor.client.request.prepareGet
import io.ktor.client.request.url
import java.io.ByteArrayInputStream
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Downloads bitmap data from [url][url] using the given [httpClientConfig]. If [maxWidth] and
 * [maxHeight] are both positive and nonzero, scales the image to fit the given dimensions.
 * The result holds null if the downloaded data could not be decoded.
 *
 * @param url Url of the image to download
 * @param httpClientConfig Options applied to the configuration of the http client
 * @param maxWidth Desired maximum width of the image, if positive and nonzero
 * @param maxHeight Desired maximum height of the image, if positive and nonzero
 */
suspend fun downloadBitmap(
    url: String, httpClientConfig: HttpClientConfigurator.Options, maxWidth: Int, maxHeight: Int
) = runCatching {
    // Client setup is applied per call, so each download uses the options passed in.
    val httpClient = provideClient { HttpClientConfigurator.configure(this, httpClientConfig) }

    val bytes = httpClient.prepareGet {
        url(url)
    }.execute().body<ByteArray>()

    // Decoding, scaling and rotation are CPU work, so they run off the caller's dispatcher.
    withContext(Dispatchers.Default) {
        val options = BitmapFactory.Options()
        if (maxWidth > 0 && maxHeight > 0) {
            options.apply {
                // The first pass with inJustDecodeBounds only reads the image size, so
                // inSampleSize can be chosen before any pixels are allocated.
                this.inJustDecodeBounds = true
                BitmapFactory.decodeByteArray(
                    bytes,
                    0,
                    bytes.size,
                    this
                )

                this.inSampleSize = GraphicUtils.calculateInSampleSize(this, maxWidth, maxHeight)
                // This must be reset, or the second decode would again return only bounds and no
                // bitmap.
                this.inJustDecodeBounds = false
            }
        }

        var bitmap = BitmapFactory.decodeByteArray(
            bytes,
            0,
            bytes.size,
            options
        )

        // Undecodable data yields a successful result holding null rather than a failure.
        if (bitmap == null) {
            Log.e("ImageDownloadTask", "Error decoding image!")
            return@withContext null
        }

        // Sampling only reduces by whole factors, so an exact fit still needs this scale step.
        if (maxWidth > 0 && maxHeight > 0) {
            bitmap = GraphicUtils.scaleDownKeepingRatio(bitmap, maxWidth, maxHeight)
        }

        // The EXIF value 1 means no rotation and is the fallback when the tag is absent or
        // unreadable.
        var orientation = 1
        ByteArrayInputStream(bytes).use { `is` ->
            val exif = ExifInterface(`is`)
            try {
                orientation = exif.getAttributeInt("Orientation", 1)
            } catch (ignored: NumberFormatException) {
            }
        }
        // EXIF orientation 6 maps to 90 degrees, 3 to 180 and 8 to 270; mirrored values fall back
        // to 0.
        var degrees: Int = when (orientation) {
            6 -> 90
            8 -> 270
            3 -> 180
            else -> 0
        }
        GraphicUtils.rotate(bitmap, degrees)
    }
}.onFailure {
    // Cancellation must reach the caller instead of ending up in the result
    if (it is CancellationException) throw it
}
