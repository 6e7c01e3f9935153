package talnolor

import androidx.compose.ui.graphics.ImageBitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.talnolor.data.Event2

/** One row of the event list. The served events carry no picture, so [image] stays empty and the row shows its group's icon. */
class EventModel(val event: Event2) {
    val image: LiveData<ImageBitmap?> = MutableLiveData()
}
