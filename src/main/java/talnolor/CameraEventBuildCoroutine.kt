/*
 * Runs the builder with the stored context and passes its result to the callback only when the
 * build is non-null.
 */
package talnolor

import android.content.Context

class CameraEventBuildCoroutine(
    private val builder: CameraEventFromZoomBuilder,
    private val context: Context,
    private val callback: (CameraEventFromSinglePoint) -> Unit,
) {
    suspend fun invokeSuspend() {
        builder.build(context)?.run { callback(this) }
    }
}
