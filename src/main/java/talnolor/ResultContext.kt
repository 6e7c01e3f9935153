package talnolor

import android.content.Context

/** The context a result screen formats its texts with. */
class ResultContext(val context: Context)
