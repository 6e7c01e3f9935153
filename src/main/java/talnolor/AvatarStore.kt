package talnolor

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import de.talnolor.android.R

/**
 * The kids app's avatars: the preset pictures to choose from and the name of the chosen one, which
 * is kept in the preferences so it outlives the screen.
 */
class AvatarStore private constructor(context: Context) {

    class Avatar(val name: String, val drawable: Drawable?)

    private val preferences = context.getSharedPreferences("kidsapp_avatar", Context.MODE_PRIVATE)

    /** The presets, named after their drawables so a stored name finds its picture again. */
    val avatars: List<Avatar> = PRESETS.map {
        Avatar(context.resources.getResourceEntryName(it), ContextCompat.getDrawable(context, it))
    }

    fun get(key: String): String? = preferences.getString(key, null)

    fun set(key: String, value: String?) = preferences.edit().putString(key, value).apply()

    companion object {
        private val PRESETS = listOf(R.drawable.haf_avatar_bear, R.drawable.haf_avatar_fox, R.drawable.haf_avatar_frog)

        fun get(context: Context) = AvatarStore(context.applicationContext)
    }
}
