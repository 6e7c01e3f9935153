/*
 * Drives a paged RecyclerView of navigation steps in which each page is a MagicalTransitionLayout
 * with two layouts, both filled from the same ListViewModel. getItem sets the previous, next and
 * finish flags from the item's position, and onBindViewHolder then passes the item to bindItem
 * once for each layout. bindItem fills the optional child views, routes clicks to the Listener and
 * registers observers on expandStops and walkInstructions with lifecycleOwner. Pages are recycled,
 * so each bind first runs the observer-removal lambda that the previous bind stored in the view's
 * tag.
 */
package talnolor

import de.talnolor.app.MainConfig
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import de.talnolor.android.R
import de.talnolor.ui.view.CustomListView
import de.talnolor.ui.view.MagicalTransitionLayout
import de.talnolor.ui.view.ProductSignetView
import de.talnolor.utils.ViewUtils

class KidsNavigateAdapter(val lifecycleOwner: LifecycleHolder) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Click handlers call the listener through a safe call, so clicks do nothing while it is null.
     */
    var listener: Listener? = null

    var items: List<ListViewModel> = emptyList()

    /**
     * Mutates the stored view model in place, so its flags reflect the position it was last
     * fetched for. Example with three items: position 0 gets hasPrevious false and hasNext true,
     * and position 2 gets hasNext false and showFinish only when
     * KIDS_NAVIGATION_SHOW_FINISH_BUTTON is true (default false).
     */
    fun getItem(position: Int): ListViewModel {
        val listViewModel = items[position]
        listViewModel.apply {
            hasPrevious = position != 0
            hasNext = position < items.size - 1
            showFinish = position == items.size - 1 && MainConfig.instance.getBoolean("KIDS_NAVIGATION_SHOW_FINISH_BUTTON", false)
        }
        return listViewModel
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as KidsNavigateViewHolder).magicalLayout.apply {
            val item = getItem(position)

            // Each layout gets its own switch object as the onComplete action run by its expand
            // arrows and buttons.
            bindItem(firstLayout, item, TransitionLayoutSwitch(this, item))
            bindItem(secondLayout, item, SecondaryTransitionLayoutSwitch(this, item))

            // showSecondLayout chooses which of the two bound layouts is displayed.
            setCurrentLayout(if (item.showSecondLayout) 2 else 1)
        }

    }

    /**
     * attachToRoot is false because RecyclerView attaches the page itself; the cast requires the
     * layout's root to be a MagicalTransitionLayout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return KidsNavigateViewHolder(
            inflater.inflate(
                R.layout.haf_kids_navigate_page,
                parent,
                false
            ) as MagicalTransitionLayout
        )
    }

    /**
     * Every child lookup is null-safe, so a layout without a given id simply skips that part; this
     * lets the same function fill both layouts.
     */
    fun bindItem(view: View, viewModel: ListViewModel, onComplete: () -> Unit) {
        //Instruction
        val instruction = view.findViewById<TextView>(R.id.kids_navigate_instruction)
        instruction?.apply {
            // Non-null instruction text is the visibility flag; the same pattern applies to the
            // station name and extra info below.
            ViewUtils.setTextAndVisible(
                this, viewModel.instruction, viewModel.instruction != null
            )
        }

        //title
        val navigateStationName = view.findViewById<TextView>(R.id.kids_navigate_station_name)
        navigateStationName?.apply {
            ViewUtils.setTextAndVisible(
                this, viewModel.stationName, viewModel.stationName != null
            )
        }

        val additionalInformation =
            view.findViewById<TextView>(R.id.kids_navigate_additional_station_info)

        additionalInformation?.apply {
            ViewUtils.setTextAndVisible(
                this,
                viewModel.additionalStationInfo,
                viewModel.additionalStationInfo != null
            )
        }

        val navigateHeaderIcon = view.findViewById<ImageView>(R.id.kids_navigate_header_icon)
        navigateHeaderIcon?.apply {
            setImageDrawable(viewModel.headerIcon)
            ViewUtils.setVisible(this, viewModel.headerIcon != null)
        }

        val navigationHeaderSignet =
            view.findViewById<ProductSignetView>(R.id.kids_navigation_header_signet)

        navigationHeaderSignet?.apply {
            setProductAndVisibility(viewModel.headerSignet)
        }

        val navigationStopsContainer =
            view.findViewById<View>(R.id.kids_navigate_stops_container)
        // The stops container and the alternatives container both carry stopsTag.
        navigationStopsContainer?.tag = viewModel.stopsTag

        (view.getTag(R.id.kids_navigate_expand_indicator) as? () -> Unit)?.invoke()

        // The tag lookup just above runs any removal lambda left by an earlier bind of this
        // recycled view, so only the observers created here stay registered; on a first bind the
        // safe cast yields null and nothing runs. The observer shows the emitted value as button
        // text but decides visibility from expandStops.value.
        val expandStopsObserver = Observer<Any?> {
            //expander arrow
            view.findViewById<ImageView>(R.id.kids_navigate_expand_indicator)?.apply {
                ViewUtils.setVisible(this, viewModel.expandStops.value != null)
                setOnClickListener { onComplete() }
            }


            view.findViewById<TextView>(R.id.kids_navigate_stops_button)?.apply {
                // Requires the emitted value to be a CharSequence or null, otherwise the cast
                // throws.
                ViewUtils.setTextAndVisible(this, it as CharSequence?, viewModel.expandStops.value != null)
                setOnClickListener { onComplete() }
            }
        }
        // Registered against lifecycleOwner, so delivery follows that owner's lifecycle.
        viewModel.expandStops.observe(lifecycleOwner, expandStopsObserver)

        val walkInstructionsObserver = Observer<Any?> {
            view.findViewById<ImageView>(R.id.kids_navigate_expand_indicator_walk_instructions)?.apply {
                ViewUtils.setVisible(
                    this,
                    viewModel.walkInstructions.value != null,
                )
                setOnClickListener { onComplete() }
            }
            view.findViewById<TextView>(R.id.kids_navigate_walk_instructions_button)?.apply {
                ViewUtils.setTextAndVisible(
                    this, it as CharSequence?, viewModel.walkInstructions.value != null
                )
                setOnClickListener { onComplete() }
            }
        }
        viewModel.walkInstructions.observe(lifecycleOwner, walkInstructionsObserver)
        // Captures both observers so the next bind of this view can detach them.
        val removeObservers: () -> Unit = {
            viewModel.expandStops.removeObserver(expandStopsObserver)
            viewModel.walkInstructions.removeObserver(walkInstructionsObserver)
        }
        // The expand indicator's id serves as the tag key, matching the lookup at the start of the
        // observer setup.
        view.setTag(R.id.kids_navigate_expand_indicator, removeObservers)

        //duration
        view.findViewById<TextView>(R.id.kids_navigate_duration)?.apply {
            ViewUtils.setTextAndVisible(
                this, viewModel.duration, viewModel.duration != null
            )
        }

        //switch to alternatives
        view.findViewById<View>(R.id.kids_navigate_alternatives_container)?.apply {
            // Hidden as INVISIBLE, so the slot keeps its space in the layout.
            ViewUtils.setVisible(this, viewModel.hasAlternatives(), View.INVISIBLE)
            tag = viewModel.stopsTag
        }

        view.findViewById<View>(R.id.kids_navigate_alternatives_text)?.apply {
            ViewUtils.setVisible(this, viewModel.hasAlternatives(), View.INVISIBLE)
            setOnClickListener { listener?.onAlternativesClick(viewModel) }
        }

        // Visibility follows hasAlternatives rather than whether signetText is null, and tapping
        // it opens alternatives like the text above.
        view.findViewById<TextView>(R.id.signet_text)?.apply {
            ViewUtils.setTextAndVisible(
                this,
                viewModel.signetText,
                viewModel.hasAlternatives()
            )
            setOnClickListener {
                listener?.onAlternativesClick(viewModel)
            }
        }

        //Additional infos
        view.findViewById<TextView>(R.id.kids_navigate_additional_infos)?.apply {
            ViewUtils.setTextAndVisibility(
                this, viewModel.additionalInfos
            )
        }


        //stops list
        view.findViewById<RecyclerView>(R.id.kids_navigate_stop_list)?.apply {
            // Each bind creates a new stop adapter, replacing the one from the previous item.
            adapter = viewModel.createStopAdapter(this.context, lifecycleOwner)
        }

        //GIS message list
        view.findViewById<CustomListView>(R.id.navigate_rt_gis_message_list)?.apply {
            adapter = viewModel.rtGisMessages
            onItemClickListener = TaggedItemClickListener(context)
        }

        view.findViewById<View>(R.id.kids_navigate_button_left)?.apply {
            setOnClickListener {
                listener?.onPreviousClick()
            }
            // INVISIBLE keeps the left and right buttons' positions stable; the left one is hidden
            // on the first page, the right one on the last.
            ViewUtils.setVisible(this, viewModel.hasPrevious, View.INVISIBLE)
        }

        view.findViewById<View>(R.id.kids_navigate_button_right)?.apply {
            setOnClickListener {
                listener?.onNextClick()
            }
            ViewUtils.setVisible(this, viewModel.hasNext, View.INVISIBLE)
        }

        view.findViewById<View>(R.id.kids_navigate_button_finish)?.apply {
            setOnClickListener {
                listener?.onFinishClick()
            }
            // The finish button uses setVisible's default hidden state, unlike the two navigation
            // buttons.
            ViewUtils.setVisible(this, viewModel.showFinish)
        }
    }

    /**
     * Keeps the root typed as MagicalTransitionLayout so binding needs no further cast.
     */
    class KidsNavigateViewHolder(val magicalLayout: MagicalTransitionLayout) :
        RecyclerView.ViewHolder(magicalLayout)

    interface Listener {

        fun onAlternativesClick(viewModel: ListViewModel)

        fun onPreviousClick()

        fun onNextClick()

        fun onFinishClick()
    }
}
