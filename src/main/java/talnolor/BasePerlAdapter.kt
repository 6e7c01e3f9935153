package talnolor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.data.ConSection
import de.talnolor.ui.view.QuickactionView
import de.talnolor.ui.view.perl.Perl
import de.talnolor.ui.view.perl.PerlElement
import de.talnolor.ui.view.perl.PerlView
import de.talnolor.utils.PerlUpdater
import de.talnolor.utils.StyledLineResourceProvider

/**
 * The rows of a details list drawn beside a line of perls: a note (while shown) and then one row
 * per stop with its perl. [items] and [sections] hold the perl elements of a connection's
 * sections, which its subclass builds.
 */
abstract class BasePerlAdapter<T : PerlElement>(
    @Suppress("UNUSED_PARAMETER") context: Context,
    var startAdapter: LocationListAdapter<*>?,
    var endAdapter: LocationListAdapter<*>?,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @JvmField
    val items = ArrayList<T>()

    @JvmField
    val sections = ArrayList<ConSection>()

    /** The section at [index], or null past the ends. */
    fun getSection(index: Int): ConSection? = sections.getOrNull(index)

    val stopItems = ArrayList<JourneyStopItem>()
    val perls = ArrayList<Perl>()
    val perlUpdater = PerlUpdater()

    var lineResourceProvider: StyledLineResourceProvider? = null
    var lifecycleOwner: LifecycleOwner? = null
    var reloadListener: View.OnClickListener? = null
    var refreshListener: View.OnClickListener? = null
    var itemListener: JourneyDetailsAdapter.ItemListener? = null
    var stopClickListener: JourneyDetailsAdapter.StopClickListener? = null
    var actionListener: AdapterActionListener? = null
    var quickActionCallbacks: QuickactionView.Callbacks? = null
    var note: String? = null
    var noteVisibility = false
    var isEnablePrevious = false
    var isEnableFurther = false
    var allowPush = false

    /** A locked list (while the journey reloads) takes no clicks on its stops. */
    var isLock = false

    private val noteRows: Int
        get() = if (noteVisibility && note != null) 1 else 0

    /** The adapter position where a section of rows starts; the stops ([SECTION_STOPS]) follow the note. */
    fun getSectionPosition(section: Int): Int = if (section == SECTION_STOPS) noteRows else 0

    override fun getItemCount(): Int = noteRows + stopItems.size

    override fun getItemViewType(position: Int): Int = if (position < noteRows) TYPE_NOTE else TYPE_STOP

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = if (viewType == TYPE_NOTE) TextView(parent.context) else inflater.inflate(R.layout.haf_view_journey_stop, parent, false)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position < noteRows) {
            (holder.itemView as TextView).text = note
            return
        }
        val index = position - noteRows
        val item = stopItems[index]
        item.bind(holder.itemView)
        (perls.getOrNull(index) as? StopPerls.StopPerl)?.bind(holder.itemView.findViewById<PerlView>(R.id.perl))
        holder.itemView.setOnClickListener { if (!isLock) itemListener?.onStopClicked(item.stop) }
        holder.itemView.setOnLongClickListener { view -> stopClickListener?.let { it.showMenu(view, item.stop); true } ?: false }
    }

    companion object {
        const val SECTION_STOPS = 6
        private const val TYPE_NOTE = 0
        private const val TYPE_STOP = 1
    }
}
