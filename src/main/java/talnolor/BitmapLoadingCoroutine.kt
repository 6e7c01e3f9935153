/*
 * Runs the load for one BitmapLoadingWorkerJob inside a coroutine. Sampling happens first, then
 * orientation of the sampled bitmap, and the job gets exactly one Result through onPostExecute on
 * the main dispatcher, either filled from both steps or carrying only the uri and the caught
 * exception.
 */
package talnolor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

/**
 * Decodes and orientates the bitmap of [loader] and hands the result, or the error,
 * to the job on the main thread.
 */
suspend fun CoroutineScope.bitmapLoadingCoroutine(loader: BitmapLoadingWorkerJob) {
    val uri = loader.uri
    try {
        // If the scope is no longer active at either check, before decoding or after it, the
        // function returns without posting any Result.
        if (!isActive) {
            return
        }
        val result = BitmapHelper.decodeSampledBitmap(loader.context, uri, loader.width, loader.height)
        if (isActive) {
            val decoded = BitmapHelper.orientateBitmap(loader.context, result.bitmap, uri)
            val jobResult =
                BitmapLoadingWorkerJob.Result(
                    loader.uri,
                    decoded.bitmap,
                    result.sampleSize,
                    decoded.degrees,
                    decoded.flipHorizontally,
                    decoded.flipVertically,
                    null,
                )
            withContext(Dispatchers.Main) { loader.onPostExecute(jobResult) }
        }
    } catch (e: Exception) {
        // The error Result has a sample size and degrees of zero and no flips, with the exception
        // as the last argument.
        val jobResult =
            BitmapLoadingWorkerJob.Result(
                loader.uri,
                null,
                0,
                0,
                false,
                false,
                e,
            )
        withContext(Dispatchers.Main) { loader.onPostExecute(jobResult) }
    }
}
