/*
 * Card fragment that shows the location text from its NavigateCardState, updating it whenever the
 * card data changes while the view exists.
 */
package talnolor

import android.view.View
import android.widget.TextView
import de.talnolor.android.R
import de.talnolor.utils.MemoryLeakFragmentCounter

/**
 * Simple implementation displaying the data from a [NavigateCardState].
 */
class NavigateSwipeCardFragment : CardFragmentBase<NavigateCardState>() {

    init {
        // Every instance is registered with the leak counter when it is constructed.
        MemoryLeakFragmentCounter.getInstance().add(this)
    }

    override fun bindCardContent(cardContent: View) {
        super.bindCardContent(cardContent)

        // Bound to the view lifecycle; a null state or a missing TextView leaves the text
        // unchanged.
        cardLiveData.observe(viewLifecycleOwner) { navigateState ->
            navigateState?.let { state ->
                cardContent.findViewById<TextView>(R.id.text_navigate_card_location)?.text =
                    state.locationText
            }
        }
    }

    override fun getCardDataClass() = NavigateCardState::class.java
    override val layoutId = R.layout.haf_navigate_swipe_card_start
}
