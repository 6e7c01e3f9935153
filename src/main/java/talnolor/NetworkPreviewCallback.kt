package talnolor

import android.content.Context
import android.net.Uri
import de.talnolor.ui.view.OnlineImageView
import java.io.File

/** Where the online preview can't be loaded, a downloaded plan shows the tile that the worker kept as its preview. */
class NetworkPreviewCallback(private val context: Context, private val item: NetworkMapPlan) : OnlineImageView.Callback {
    override fun onResult(view: OnlineImageView, loaded: Boolean) {
        if (!loaded && item.hasPreview()) {
            view.setImageURI(Uri.fromFile(File(context.getExternalFilesDir("tiles"), item.id + ".png")))
        }
    }
}
