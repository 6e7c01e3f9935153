/*
 * Joins Text with strings, resources or other Text into a Combine, and applies a Text to views by
 * resolving it with the view's own Context; a null Text passes null on.
 */
@file:JvmName("TextKt")

package de.talnolor.utils

import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes

operator fun Text.plus(other: String) = Text.Combine(arrayOf(this, Text.FromString(other)))
operator fun Text.plus(@StringRes resId: Int) = Text.Combine(arrayOf(this, Text.FromResource(resId)))
operator fun Text.plus(other: Text) = Text.Combine(arrayOf(this, other))

fun TextView.setText(text: Text?) {
    setText(text?.get(context))
}

fun View.setContentDescription(text: Text?) {
    setContentDescription(text?.get(context))
}
