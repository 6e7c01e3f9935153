package talnolor

import android.app.Application
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import de.talnolor.utils.livedata.Event

/**
 * The avatar being edited: the stored one until a preset or a cropped photo is chosen, which is
 * kept only when saved.
 */
class AvatarEditViewModel(application: Application) : AndroidViewModel(application) {

    private val store = AvatarStore.get(application)
    private var preset: SelectionItem? = null
    private var photo: Bitmap? = null

    val avatarDrawable = MutableLiveData<Drawable?>(store.currentDrawable())
    val canSave = MutableLiveData(false)

    /** Fired by the edit icon: the avatar menu opens. */
    val action = MutableLiveData<Event<Unit>>()

    fun select(item: SelectionItem) {
        preset = item
        photo = null
        avatarDrawable.value = item.drawable
        canSave.value = true
    }

    fun selectPhoto(bitmap: Bitmap) {
        preset = null
        photo = bitmap
        avatarDrawable.value = BitmapDrawable(getApplication<Application>().resources, bitmap)
        canSave.value = true
    }

    fun saveAvatar() {
        preset?.let { store.set("KEY_AVATAR_NAME", it.name); store.setPhoto(null) }
        photo?.let { store.setPhoto(it) }
        canSave.value = false
    }
}
