package talnolor

import android.view.View

/** A text that runs [listener] when it is tapped (ClickDispatcher2 kind 0 hands the tap on). */
class ClickableText(@JvmField val text: CharSequence?, @JvmField val listener: View.OnClickListener?)
