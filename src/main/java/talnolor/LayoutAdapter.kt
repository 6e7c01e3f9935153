package talnolor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** A list whose rows are all inflated from one [layout]; subclasses only fill a row's view. */
abstract class LayoutAdapter(private val layout: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    abstract fun bindView(i: Int, view: View)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = bindView(position, holder.itemView)
}
