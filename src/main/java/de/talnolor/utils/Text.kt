/*
 * Defers text resolution until a Context is available, producing the CharSequence from a raw
 * value, a string or plural resource, or a combination of other Text values. Format arguments that
 * are themselves Text are resolved against the same Context before formatting, so texts can nest
 * inside one another.
 */
package de.talnolor.utils

import android.content.Context
import androidx.annotation.PluralsRes
import androidx.annotation.StringRes

abstract class Text {
    abstract operator fun get(context: Context): CharSequence?

    class FromString(val raw: CharSequence) : Text() {
        override fun get(context: Context) = raw
    }

    class FromResource(@StringRes private val resId: Int, vararg val formatArgs: Any?) : Text() {
        override fun get(context: Context) = context.getString(resId, *resolveArgs(formatArgs, context))
    }

    class FromPlurals(@PluralsRes private val pluralId: Int, private val quantity: Int, vararg val formatArgs: Any?) : Text() {
        override fun get(context: Context) = context.resources.getQuantityString(pluralId, quantity, *resolveArgs(formatArgs, context))
    }

    /**
     * Resolves every part in order, nulls included, and passes the list to transform; the default
     * joins without a separator, so a null part shows up as "null".
     */
    class Combine(val parts: Array<Text>, val transform: (Context, List<CharSequence?>) -> CharSequence = { _, list ->
        list.joinToString(separator = "")
    }) : Text() {
        override fun get(context: Context): CharSequence = parts.map { it[context] }.let {
            transform(context, it)
        }
    }

    companion object {
        // Text arguments are replaced by their resolved value, unless that value is null
        private fun resolveArgs(args: Array<out Any?>, context: Context): Array<Any?> = args.map { arg ->
            when (arg) {
                is Text -> arg[context] ?: arg
                else -> arg
            }
        }.toTypedArray()
    }
}
