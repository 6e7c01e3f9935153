/*
 * Shows a connection as a horizontal list of pages, one per section, that snaps to a whole page.
 * pagesOf turns each section into a page model: a station item with its stops for a ride, and a
 * walk info otherwise. PageListener moves between pages by scrolling to the first visible position
 * plus or minus one. It also shows a ride's alternative journeys in a dialog and leaves the screen
 * on finish. The connection must be set before the view is created; without one the list is empty.
 */
package talnolor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.app.menu.actions.ShowEmergencyMenuAction
import de.talnolor.data.Connection
import de.talnolor.data.JourneyConSection
import de.talnolor.utils.ProductResourceProvider

/**
 * The kids navigation: a page per section of the connection, the walk to a stop or the ride from
 * it, paged with Back and Next.
 */
class KidsNavigateScreen : BaseScreenFragment() {

    /**
     * Read only in onCreateView, so a value set afterwards shows only once the view is created
     * again.
     */
    var connection: Connection? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        setTitle(R.string.haf_kids_navigate_title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On the way, the emergency contacts are one tap away.
        addMenuAction(ShowEmergencyMenuAction(ActivityContextProvider(requireActivity())))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout's root must itself be the RecyclerView, or this cast fails.
        val pages = inflater.inflate(R.layout.haf_screen_kids_navigate, container, false) as RecyclerView
        pages.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        // The snap helper stops each fling on one whole page, which makes the first visible
        // position the page being shown.
        PagerSnapHelper().attachToRecyclerView(pages)
        pages.adapter = KidsNavigateAdapter(this).apply {
            // A null connection gives an empty list with no pages.
            items = connection?.let { pagesOf(requireContext(), it) }.orEmpty()
            listener = PageListener(pages)
        }
        return pages
    }

    private inner class PageListener(private val pages: RecyclerView) : KidsNavigateAdapter.Listener {
        /**
         * Read anew on each click, so Back and Next always start from the page shown at that
         * moment.
         */
        private val current get() = (pages.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

        override fun onAlternativesClick(viewModel: ListViewModel) {
            // Each journey is listed as its product name and destination, leaving out whichever is
            // null. The items have no click handler, so the dialog only informs.
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.haf_kids_navigate_alternatives)
                .setItems(viewModel.uniqueJourneys.orEmpty().map { listOfNotNull(it.product.name, it.destination).joinToString(" ") }.toTypedArray(), null)
                .setPositiveButton(R.string.haf_ok, null)
                .show()
        }

        /**
         * scrollToPosition jumps to the page without a smooth scroll.
         */
        override fun onPreviousClick() = pages.scrollToPosition(current - 1)

        override fun onNextClick() = pages.scrollToPosition(current + 1)

        /**
         * Finishing leaves the navigation by going back to the screen before it.
         */
        override fun onFinishClick() {
            getNavController().goBack()
        }
    }

    companion object {
        /** A ride's page for each ride, a walk's page for each walk (to the ride after it, if any). */
        fun pagesOf(context: Context, connection: Connection): List<ListViewModel> {
            // One resolver and one resource holder are shared by all pages of the connection.
            val resolver = KidsResolver(context)
            val resources = ResourceHolder(context)
            // Pages follow the sections one to one, so page i shows section i.
            return connection.sections.mapIndexed { i, section ->
                if (section is JourneyConSection) {
                    // The cast to ConSection picks that ProductResourceProvider constructor;
                    // listStops then fills the ride's stops into its page.
                    KidsNavigationStationItem(section, ProductResourceProvider(context, section as de.talnolor.data.ConSection), resolver)
                        .also { it.listStops(context, section) }
                } else {
                    // A walk page gets the next section as the ride it leads to, and the last
                    // section falls back to itself. For example, sections walk, ride, walk give a
                    // walk page towards the ride, a ride page, and a last walk page paired with
                    // itself.
                    KidsWalkNavigationInfo(context, section, connection.sections.getOrElse(i + 1) { section }, ProductResourceProvider(context, section), resources)
                }
            }
        }
    }
}
