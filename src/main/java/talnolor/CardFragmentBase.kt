package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.map

/**
 * A card of the trip companion: it shows its host's current card data when that data is of its
 * [itemClass], so one host can show the cards of different kinds.
 */
abstract class CardFragmentBase<T : Any> : Fragment() {
    abstract val itemClass: Class<T>
    abstract val layoutRes: Int

    fun liveData(): LiveData<T?> =
        (requireParentFragment() as NavigateScreen).currentCard.map { if (itemClass.isInstance(it)) itemClass.cast(it) else null }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layoutRes, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onCardCreated(view)
    }

    /** Binds the inflated card; the data arrives through [liveData]. */
    open fun onCardCreated(cardContent: View) {
    }
}
