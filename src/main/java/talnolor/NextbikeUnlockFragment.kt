/*
 * Fragment screen for unlocking a bike booking: it inflates its layout, binds the views to
 * LiveData of a NextbikeBookingDetailsViewModel, and starts loadDetails once everything is wired.
 * bookingViewModel and unlockViewModel both expose the same view model instance. While loading,
 * the fixed content and the unlock button are hidden. While an unlock is running, the button is
 * disabled and a progress bar shows. Errors appear as a snackbar, and a finished booking pops this
 * fragment off the back stack.
 */
package talnolor

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.google.android.material.snackbar.Snackbar
import de.talnolor.android.R
import de.talnolor.spf.viewmodel.NextbikeBookingDetailsViewModel
import de.talnolor.utils.livedata.observeEvent

class NextbikeUnlockFragment : BaseBookingDetailsFragment() {
    /**
     * The factoryProducer runs only when the view model is first created, and it needs an attached
     * activity and context at that point.
     */
    private val viewModel by viewModels<NextbikeBookingDetailsViewModel>(
        factoryProducer = {
            val serviceId = requireServiceId()
            ServiceViewModelFactory(requireActivity().application, createSpfService(requireContext()))
        },
    )

    override val bookingViewModel: NextbikeBookingDetailsViewModel
        get() = viewModel

    fun unlockViewModel(): NextbikeBookingDetailsViewModel = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ConstraintLayout): View {
        // Inflated with attachToRoot false; the inflated root is what onCreateView returns.
        inflater.inflate(R.layout.haf_screen_nextbike_unlock, container, false).apply {
            // Lookups may yield null, which is why every later view access uses safe calls.
            val textUnlockHint = findViewById<TextView>(R.id.text_unlock_hint)
            val textLockCode = findViewById<TextView>(R.id.text_lock_code)
            val groupLockCode = findViewById<View>(R.id.group_lock_code)
            val buttonUnlock = findViewById<Button>(R.id.button_nextbike_unlock)
            val progressBarUnlockRequest = findViewById<ProgressBar>(R.id.progressbar_nextbike_unlock)
            val progressBarDataLoading = findViewById<ProgressBar>(R.id.progressbar_nextbike_unlock_loading)
            val groupFixedContent = findViewById<View>(R.id.group_fixed_content)

            setupSupportToolbar()
            setupButtonMspSupport(findViewById(R.id.button_msp_support))
            setupButtonTutorial(findViewById(R.id.button_tutorial))

            bookingViewModel.bookingFinished.observe(viewLifecycleOwner) { finished ->
                if (finished == true) {
                    parentFragmentManager.popBackStack()
                }
            }
            // Observed with viewLifecycleOwner, like the finished and error observers.
            bookingViewModel.lockCodeVisible.observe(viewLifecycleOwner) { visible ->
                groupLockCode?.isVisible = visible == true
            }
            // Loading indicator and content are complementary, and a null value counts as not
            // loading.
            bookingViewModel.isLoading.observe(viewLifecycleOwner) { loading ->
                progressBarDataLoading?.isVisible = loading == true
                groupFixedContent?.isVisible = loading != true
                buttonUnlock?.isVisible = loading != true
            }
            bookingViewModel.isUnlocking.observe(viewLifecycleOwner) { unlocking ->
                buttonUnlock?.isEnabled = unlocking != true
                progressBarUnlockRequest?.isVisible = unlocking == true
            }
            // The snackbar is anchored on the inflated root, and the message is shown through
            // toString.
            bookingViewModel.unlockError.observeEvent(viewLifecycleOwner) { message ->
                Snackbar.make(this@apply, message.toString(), Snackbar.LENGTH_LONG).show()
            }

            // The view model keeps each loaded order of the booking (ValueConsumer).
            bookingViewModel.orderLive.observe(viewLifecycleOwner, ValueConsumer(this@NextbikeUnlockFragment)::invoke)
            bindText(textLockCode, bookingViewModel.lockCode)
            bindText(textUnlockHint, bookingViewModel.unlockHint)
            bindText(buttonUnlock, bookingViewModel.unlockButtonText)
            buttonUnlock?.setOnClickListener {
                bookingViewModel.unlock()
            }

            // Called last, once every observer and the click listener are in place.
            bookingViewModel.loadDetails()
            // Returns from onCreateView itself with the inflated root, not just from the apply
            // block.
            return this
        }
    }
}
