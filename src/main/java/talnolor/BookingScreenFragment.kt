/*
 * Hosts subclass content in a ConstraintLayout it creates itself, and shows a login screen until
 * an access token exists. onViewCreated looks up the token off the main thread and subscribes to
 * the login-success event. With a token it attaches the content at once; without one it adds a
 * login fragment, loaded by class name, as a child. When login succeeds, the login fragment is
 * removed and the content is attached using the Bundle saved in onCreateView. The container's
 * child count decides whether showContent and clearContent run.
 */
package talnolor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import de.talnolor.utils.livedata.observeNextEvent
import de.talnolor.app.menu.navigationactions.DefaultNavigationAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shared screen template that shows some data-driven content for a screen based on [BookingViewModel].
 */
abstract class BookingScreenFragment : BaseScreenFragment() {

    /**
     * Called as soon as the screen is ready to display content. This typically happens after the user logs into their account.
     */
    abstract fun createContent(inflater: LayoutInflater, container: ConstraintLayout): View

    /**
     * These hooks do nothing by default and run only while the container holds exactly one child.
     */
    open fun clearContent(): Unit = Unit
    open fun showContent(): Unit = Unit

    /**
     * Assigned in onCreateView; it holds the content view and may also hold the login view.
     */
    private var container: ConstraintLayout? = null

    /**
     * Scoped to the activity and keyed by screenTag, so fragments with the same tag share one
     * BookingViewModel.
     */
    val viewModel: BookingViewModel by lazy {
        ViewModelProvider(requireActivity()).get(screenTag, BookingViewModel::class.java)
    }

    /**
     * Kept so that onLoginSuccess, which runs long after onCreateView, can pass it to
     * attachScreenView.
     */
    private var savedState: Bundle? = null

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ConstraintLayout(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // The generated id is the container the login fragment is added to through view.id.
            id = View.generateViewId()
        }.also {
            this.savedState = savedInstanceState
            this.container = it
        }

    final override fun onDestroyView() {
        super.onDestroyView()
        // A single child means the content alone; with the login view beside it the count is 2 and
        // clearContent is skipped.
        if (container?.childCount == 1) {
            clearContent()
        }
    }

    override fun onResume() {
        super.onResume()
        if (container?.childCount == 1) {
            showContent()
        }
    }

    /**
     * Starts a new coroutine on Dispatchers.Default that is not tied to the view lifecycle.
     */
    private val loginObserver = Observer<Unit> {
        CoroutineScope(Dispatchers.Default).launch {
            onLoginSuccess()
        }
    }

    /**
     * When a later loginRequired event arrives, the login fragment is added again under the tag
     * "loginScreen".
     */
    private val eventObserver = Observer<Unit> {
        loginFragment?.let {
            childFragmentManager
                .beginTransaction()
                .add(view!!.id, it, "loginScreen")
                .commitAllowingStateLoss()
        }
    }
    /**
     * Created once and reused, so the instance that is added is the same one that is later
     * removed; it is null if the instance is not a Fragment.
     */
    private val loginFragment: Fragment? by lazy {
        Class.forName("de.talnolor.openid.OpenIdLoginDialog").newInstance() as? Fragment
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Show the content right away when logged in, otherwise show the login screen
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
            val accessTokenAvailable = dependencies.accessTokenProvider() != null
            withContext(Dispatchers.Main) {
                // Subscribed before the branch, so a later login triggers onLoginSuccess whether
                // or not a token was present.
                AccountEvents.loginSuccess.observeNextEvent(
                    owner = viewLifecycleOwner,
                    spName = "de.talnolor.tariff.xbook.ui.BookingScreen",
                    observer = loginObserver,
                )
            }
            if (accessTokenAvailable) {
                withContext(Dispatchers.Main) { attachScreenView(savedInstanceState) }
            } else {
                withContext(Dispatchers.Main) {
                    AccountEvents.loginRequired.observeNextEvent(
                        owner = viewLifecycleOwner,
                        spName = "de.talnolor.tariff.xbook.ui.BookingScreen",
                        observer = eventObserver,
                    )
                }
                loginFragment?.let {
                    childFragmentManager
                        .beginTransaction()
                        .add(view.id, it, "loginScreen")
                        .commitAllowingStateLoss()
                }
            }
        }
    }

    private suspend fun onLoginSuccess() {
        // The event alone is not enough: nothing happens unless a token is now available and a
        // login fragment exists.
        if (dependencies.accessTokenProvider() == null) return
        val fragment = loginFragment ?: return

        MainScope().launch {
            childFragmentManager
                .beginTransaction()
                .remove(fragment)
                .commit()
            attachScreenView(savedState)
        }
    }

    private fun attachScreenView(savedInstanceState: Bundle?) {
        container?.apply {
            // The content is attached once; the login screen's view may stand beside it.
            if ((0 until childCount).any { getChildAt(it) !== loginFragment?.view }) return
            addView(createContent(LayoutInflater.from(requireContext()), this))
        }
        // When not resumed, onResume calls showContent later, once the content is the only child.
        if (isResumed) {
            showContent()
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    val dependencies: SpfService by lazy {
        createSpfService(requireContext())
    }

    /**
     * The tag of the current DefaultNavigationAction, or "Booking" if it has none; this is the
     * view model key.
     */
    private val screenTag: String by lazy {
        (getNavController().currentScreen as? DefaultNavigationAction)?.tag
            ?: "Booking"
    }

}
