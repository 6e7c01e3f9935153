package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.stubs.device.CameraTextRecognizer
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Reads a place name with the camera for the location search: the texts that the recognition sees
 * in several frames in a row are listed (ItemListUpdater), and a tapped one goes back to the search
 * ("LocationSearchScreen.locationCameraInput").
 */
class CameraTextInputScreen : BaseScreenFragment() {

    /** How many frames in a row each text was seen, up to [maxCount]. */
    var counts: Map<String, Int> = emptyMap()
    val maxCount = 10
    /** A text is listed once it was seen in this many frames. */
    val visibleCount = 5
    var adapter: TextAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(requireContext()).apply {
            id = R.id.list_camera_texts
            layoutManager = LinearLayoutManager(context)
            adapter = TextAdapter().also { this@CameraTextInputScreen.adapter = it }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setTitle(R.string.haf_location_search_camera)
        val updater = ItemListUpdater(this)
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                while (true) {
                    updater(CameraTextRecognizer.recognizeFrame())
                    delay(FRAME_INTERVAL)
                }
            }
        }
    }

    override fun onDestroyView() {
        adapter = null
        super.onDestroyView()
    }

    /** The texts to choose from; a tap hands one to the location search. */
    inner class TextAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val items = ArrayList<String>()

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val text = items[position]
            (holder.itemView as TextView).text = text
            holder.itemView.setOnClickListener {
                FragmentResultManager.dispatchResult(Bundle().apply { putString(RESULT_KEY, text) }, RESULT_KEY)
                getNavController().goBack()
            }
        }
    }

    companion object {
        const val RESULT_KEY = "LocationSearchScreen.locationCameraInput"
        private const val FRAME_INTERVAL = 200L
    }
}

/** A recognized word as a name is written: capital first, the rest small ("TALSTADT" is "Talstadt"). */
object ItemTextTransformer : (String) -> CharSequence {
    override fun invoke(word: String): CharSequence = word.lowercase().replaceFirstChar { it.titlecase() }
}
