package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.data.Location

/**
 * A screen of one location, which may come later or change (e.g. once it is looked up): [location]
 * reaches its list ([adapter]) through ChangeObserver2.
 */
class LocationFragment : BaseScreenFragment() {

    val adapter = LocationAdapter()
    val location = MutableLiveData<Location?>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).also {
            it.layoutManager = LinearLayoutManager(inflater.context)
            it.adapter = adapter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        location.observe(viewLifecycleOwner, ChangeObserver2(this, 2))
    }
}

/** The rows of a LocationFragment: the location's name, then its description; none without a location. */
class LocationAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var currentLocation: Location? = null

    private val rows: List<String>
        get() = currentLocation?.let { listOfNotNull(it.name, it.description) }.orEmpty()

    override fun getItemCount() = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(parent.context)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = rows[position]
    }
}
