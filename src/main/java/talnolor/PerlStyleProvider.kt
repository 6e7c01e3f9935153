package talnolor

import android.content.Context
import androidx.core.content.ContextCompat
import de.talnolor.android.R

/** The colours that perls are drawn in. */
class PerlStyleProvider(context: Context) {
    val lineColor = ContextCompat.getColor(context, R.color.haf_perl_line)
    val passedColor = ContextCompat.getColor(context, R.color.haf_perl_passed)
}
