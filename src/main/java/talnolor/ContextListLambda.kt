/*
 * Ignores both arguments; each call returns ContextListFactory.create(context, null, null) for the
 * captured context.
 */
package talnolor

import android.content.Context

internal class ContextListLambda(private val context: Context) : (ListEntry, List<*>) -> Any {
    override fun invoke(entry: ListEntry, list: List<*>): Any {
        return ContextListFactory.create(context, null, null)
    }
}
