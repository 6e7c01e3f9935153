/*
 * Suspends to refresh a GisData, passing the result to onSuccess or its failure to onError.
 */
package talnolor

import android.content.Context
import de.talnolor.data.GisData

suspend fun refreshGis(location: GisData, context: Context, onSuccess: (GisData) -> Unit, onError: (Throwable) -> Unit) {
    val result = location.refresh(context)
    result.fold(onSuccess, onError)
}
