/*
 * Hands a finished loading result to the view reached through task.m, but only while the given
 * scope is still active; if the scope is cancelled or the view is gone, result.b is recycled
 * instead.
 */
package talnolor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

class CropResultJob(
    private val task: BitmapLoadingWorkerJob,
    private val result: BitmapLoadingWorkerJob.a
) {
    fun run(scope: CoroutineScope) {
        var isLoadingHandled = false
        if (scope.isActive) {
            val view = task.m.get()
            if (view != null) {
                isLoadingHandled = true
                view.P = null
                view.k()
                // The copy into r, t and u and the call to i run only when result.g is null; F is
                // notified either way.
                if (result.g == null) {
                    view.r = result.d
                    view.t = result.e
                    view.u = result.f
                    view.i(result.b, 0, result.a, result.c, result.d)
                }
                view.F?.o(view, result.a, result.g)
            }
        }
        if (!isLoadingHandled) {
            result.b?.recycle()
        }
    }
}
