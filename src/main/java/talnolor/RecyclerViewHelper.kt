package talnolor

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** A list laid out top to bottom. */
class RecyclerViewHelper(val recyclerView: RecyclerView) {
    init {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
    }
}
