package de.talnolor.utils

import android.content.Context
import androidx.annotation.DrawableRes
import de.talnolor.android.R
import de.talnolor.data.Message2
import de.talnolor.data.TalnolorDataTypes

object ImageUtils {

    /** A message's own icon (haf_ and its icon name) where the app has it, else the one of its style: a warning for critical ones. */
    @JvmStatic
    @DrawableRes
    fun getMessageIconResIdByType(context: Context, message: Message2): Int {
        val styleIcon = if (message.messageStyleType == TalnolorDataTypes.MessageStyleType.CRITICAL) R.drawable.haf_ic_rt_warn else R.drawable.haf_him_gen_info
        return GraphicUtils.getIconResIdByName(context, message.iconName?.let { "haf_$it" }, styleIcon)
    }
}
