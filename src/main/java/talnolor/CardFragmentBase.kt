package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import de.talnolor.slidinguppanel.SlidingUpPanelLayout

/**
 * A card of the trip companion: it shows its host's current card data when that data is of its
 * [getCardDataClass], so one host can show the cards of different kinds.
 */
abstract class CardFragmentBase<T : Any> : Fragment() {
    abstract fun getCardDataClass(): Class<T>
    abstract val layoutId: Int

    val cardLiveData: LiveData<T?> by lazy {
        val itemClass = getCardDataClass()
        (requireParentFragment() as NavigateScreen).currentCard.map { if (itemClass.isInstance(it)) itemClass.cast(it) else null }
    }

    /** The sliding panel that the card sits in; null where it sits in none. */
    val slidingUpPanel: SlidingUpPanelLayout?
        get() = generateSequence(view?.parent) { it.parent }.filterIsInstance<SlidingUpPanelLayout>().firstOrNull()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindCardContent(view)
    }

    /** Binds the inflated card; the data arrives through [cardLiveData]. */
    open fun bindCardContent(cardContent: View) {
    }
}
