/*
 * Helpers that let screens set up views without null checks: each setter that takes a nullable
 * view does nothing when it is null, so optional views can be passed straight in.
 * setTextAndVisibility builds on setTextAndVisible, which builds on setText and setVisible. Theme
 * attributes are read through TypedValue for the click background and the action bar height.
 * findActivity walks context wrappers, and getStatusBarTopInset reads the window's current insets.
 * The two extensions at the end forward to the object with its defaults.
 */
package de.talnolor.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.TextViewCompat

object ViewUtils {
    /** The values of android:visibility in the order of its enum (visible, invisible, gone). */
    @JvmField
    val VIEW_VISIBILITY = intArrayOf(View.VISIBLE, View.INVISIBLE, View.GONE)

    /** A null view is skipped, so callers need not check optional views. */
    @JvmStatic
    @JvmOverloads
    fun setVisible(view: View?, visible: Boolean, hiddenState: Int = View.GONE) {
        // When hidden, the view takes hiddenState, e.g. View.INVISIBLE to keep its space in the
        // layout; the default GONE frees it.
        view?.visibility = if (visible) View.VISIBLE else hiddenState
    }

    @JvmStatic
    fun isVisible(view: View?): Boolean = view != null && view.visibility == View.VISIBLE

    @JvmStatic
    fun setText(view: TextView?, text: CharSequence?) {
        view?.text = text
    }

    /** Shows the view only when there is text to show. */
    @JvmStatic
    fun setTextAndVisibility(view: TextView?, text: CharSequence?) {
        // Null and "" both count as no text, so the view is hidden with GONE.
        setTextAndVisible(view, text, !text.isNullOrEmpty())
    }

    @JvmStatic
    fun setTextAndVisible(view: TextView?, text: CharSequence?, visible: Boolean) {
        // The text is set even when the view is hidden, so it is already in place when the view
        // shows again.
        setText(view, text)
        setVisible(view, visible)
    }

    @JvmStatic
    fun setOnClickListener(view: View?, listener: View.OnClickListener?) {
        view?.setOnClickListener(listener)
    }

    @JvmStatic
    fun setTextAppearance(view: TextView?, @StyleRes style: Int) {
        view?.let { TextViewCompat.setTextAppearance(it, style) }
    }

    @JvmStatic
    fun setImageDrawable(view: ImageView?, drawable: Drawable?) {
        view?.setImageDrawable(drawable)
    }

    @JvmStatic
    fun setDrawableLeft(view: TextView, @DrawableRes drawableRes: Int) {
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableRes, 0, 0, 0)
    }

    /** Gives the view the theme's touch feedback for clickable items. */
    @JvmStatic
    fun setClickableViewBackground(view: View) {
        val value = TypedValue()
        // With resolveRefs true, resourceId holds the theme's drawable; if the theme lacks the
        // attribute, the background stays as it was.
        if (view.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, value, true)) {
            view.setBackgroundResource(value.resourceId)
        }
    }

    @JvmStatic
    fun stripFromParent(view: View?) {
        (view?.parent as? ViewGroup)?.removeView(view)
    }

    @JvmStatic
    fun generateViewId(): Int = View.generateViewId()

    /** Unwraps context wrappers until an activity is found; null for other contexts. */
    @JvmStatic
    fun findActivity(context: Context?): ComponentActivity? {
        var current = context
        // A null context or a base context that is no wrapper ends the loop, giving null.
        while (current is ContextWrapper) {
            if (current is ComponentActivity) return current
            current = current.baseContext
        }
        return null
    }

    @JvmStatic
    fun getStatusBarTopInset(activity: Activity): Int {
        // Before the decor view is attached there are no root insets, so 0 is returned.
        val insets = ViewCompat.getRootWindowInsets(activity.window.decorView) ?: return 0
        return insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
    }

    @JvmStatic
    fun getActionBarHeight(context: Context): Int {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(android.R.attr.actionBarSize, value, true)) return 0
        // The attribute holds a packed dimension; e.g. 56dp at density 3.0 gives 168 pixels.
        return TypedValue.complexToDimensionPixelSize(value.data, context.resources.displayMetrics)
    }
}

/**
 * Hides with GONE, as the default of ViewUtils.setVisible.
 */
fun View.setVisible(visible: Boolean) = ViewUtils.setVisible(this, visible)

fun TextView.setTextAndVisibility(text: CharSequence?) = ViewUtils.setTextAndVisibility(this, text)
