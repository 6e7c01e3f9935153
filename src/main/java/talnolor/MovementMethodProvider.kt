package talnolor

import android.text.method.LinkMovementMethod
import android.text.method.MovementMethod

object MovementMethodProvider {
    /** Makes the links of a text view clickable. */
    @JvmStatic
    fun getMovementMethod(): MovementMethod = LinkMovementMethod.getInstance()
}
