package talnolor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import java.io.File
import androidx.core.content.ContextCompat
import de.talnolor.android.R

/** One avatar of the selection: a preset picture and its name. */
class SelectionItem(val name: String, val drawable: Drawable?)

/**
 * The kids app's avatars: the preset pictures to choose from and the name of the chosen one, which
 * is kept in the preferences so it outlives the screen; a cropped photo is kept as a file instead.
 */
class AvatarStore private constructor(private val context: Context) {

    private val preferences = context.getSharedPreferences("kidsapp_avatar", Context.MODE_PRIVATE)

    /** The presets, named after their drawables so a stored name finds its picture again. */
    val avatars: List<SelectionItem> = PRESETS.map {
        SelectionItem(context.resources.getResourceEntryName(it), ContextCompat.getDrawable(context, it))
    }

    fun get(key: String): String? = preferences.getString(key, null)

    fun set(key: String, value: String?) = preferences.edit().putString(key, value).apply()

    private val photoFile get() = File(context.filesDir, "kidsapp_avatar.png")

    /** A photo replaces the chosen preset; choosing a preset drops the photo. */
    fun setPhoto(photo: Bitmap?) {
        if (photo == null) photoFile.delete() else photoFile.outputStream().use { photo.compress(Bitmap.CompressFormat.PNG, 100, it) }
        if (photo != null) set("KEY_AVATAR_NAME", null)
    }

    /** The chosen preset's picture, else the photo, else none. */
    fun currentDrawable(): Drawable? = get("KEY_AVATAR_NAME")?.let { name -> avatars.firstOrNull { it.name == name }?.drawable }
        ?: photoFile.takeIf { it.exists() }?.let { BitmapDrawable(context.resources, BitmapFactory.decodeFile(it.path)) }

    companion object {
        private val PRESETS = listOf(R.drawable.haf_avatar_bear, R.drawable.haf_avatar_fox, R.drawable.haf_avatar_frog)

        fun get(context: Context) = AvatarStore(context.applicationContext)
    }
}
