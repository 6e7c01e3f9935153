@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import de.talnolor.utils.UrlUtils
import de.talnolor.app.MainConfig
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.talnolor.android.R
import de.talnolor.app.dataflow.scopeStore
import de.talnolor.app.notice.NoticeView
import de.talnolor.data.ticketing.EntitlementMeta
import de.talnolor.ticketing.web.ui.TicketOverviewViewModel
import de.talnolor.utils.livedata.observeEvent
import de.talnolor.utils.material.SwipeRefreshLayoutUtils
import de.talnolor.utils.setTextAndVisibility
import de.talnolor.utils.setVisible
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch

class TicketListFragment : BaseScreenFragment() {

    /**
     * The ViewModel is kept in scopeStore() and built with the activity's default factory.
     */
    private val viewModel: TicketOverviewViewModel by createViewModelLazy(
        TicketOverviewViewModel::class,
        { scopeStore() },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory }
    )

    /**
     * Runs at construction, before onCreate, so the menu setup is in place before the fragment is
     * attached.
     */
    init {
        optionsMenuEnabled = true
        val loadTicketsUrl = MainConfig.instance.getString("TICKETING_WEB_LOAD_TICKETS_URL")
        // The reload menu action is added only when the config URL is non-null and non-empty.
        if (!loadTicketsUrl.isNullOrEmpty()) {
            addSimpleMenuAction(R.string.haf_ticket_reload, R.drawable.haf_action_ticket_reload, 0, ShowTextMessageRunnable(this, loadTicketsUrl))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the fragment's scope rather than the view's, so the reload loop outlives view
        // recreation. repeatOnLifecycle starts the block on every resume and cancels it on pause,
        // so loadTickets runs once per resume.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.loadTickets()
            }
        }


    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val appSettings = MainConfig.instance
        // The config default is an empty string, so a missing key leaves stickyUrl empty and the
        // sticky button hidden.
        val stickyUrl = UrlUtils.replaceSystemParams(
            appSettings.context,
            appSettings.getString("TICKETING_WEB_ENTITLEMENT_STICKY_BUTTON", "")
        )

        val view = inflater.inflate(R.layout.haf_screen_ticket_web_overview, container, false)
        val context = requireActivity()
        val navController = getNavController()

        val adapter = WebtariffAdapter(context, navController, viewModel)

        val noTicketsTextView = view.findViewById<TextView>(R.id.ticketweb_no_tickets_text)
        // Both lists are rebuilt on every emission. For example, three tickets with one expired
        // give two active and one expired. notifyDataSetChanged then redraws everything.
        viewModel.tickets.observe(viewLifecycleOwner) { tickets ->
            val expiredEntitlements = ArrayList<EntitlementMeta>()
            val activeEntitlements = ArrayList<EntitlementMeta>()
            for (ticket in tickets) {
                if (ticket.isExpired) {
                    expiredEntitlements.add(ticket)
                } else {
                    activeEntitlements.add(ticket)
                }
            }
            adapter.activeEntitlements = activeEntitlements
            adapter.expiredEntitlements = expiredEntitlements
            adapter.notifyDataSetChanged()

            // Shown only when the whole list is empty, not when just the active group is.
            noTicketsTextView.setVisible(tickets.isEmpty())
        }

        val recyclerView = view.findViewById<RecyclerView>(R.id.ticketweb_tickets_recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = adapter

        val footerTextView = view.findViewById<TextView>(R.id.ticketweb_footer_text)
        // The footer view is optional in the layout; without it the footer message is never
        // observed.
        if (footerTextView != null) {
            viewModel.footerMessage.observe(viewLifecycleOwner) { text ->
                footerTextView.setTextAndVisibility(text?.get(requireContext()))
            }
        }

        val swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        // When the view model is not refreshable, the swipe gesture is turned off and no refresh
        // listener or spinner observer is attached.
        if (viewModel.refreshable) {
            SwipeRefreshLayoutUtils.setSwipeRefreshColors(swipeRefreshLayout)
            swipeRefreshLayout.setOnRefreshListener { lifecycleScope.launch(block = RefreshTicketsCoroutine(viewModel)) }
            // A null refreshing value is treated as not refreshing.
            viewModel.refreshing.observe(viewLifecycleOwner) { isRefreshing ->
                swipeRefreshLayout.isRefreshing = isRefreshing == true
            }
        } else {
            swipeRefreshLayout.isEnabled = false
        }

        val buttonContainerView = view.findViewById<View>(R.id.ticketweb_sticky_button_container)
        // The click listener is attached only when the container is visible.
        buttonContainerView.setVisible(stickyUrl.isNotEmpty())
        if (stickyUrl.isNotEmpty()) {
            val button = buttonContainerView.findViewById<Button>(R.id.ticketweb_sticky_button)
            button.setOnClickListener {
                WebViewActivity.createIntent(context, stickyUrl).also(::startActivity)
            }
        }

        viewModel.offlineFailure.observe(viewLifecycleOwner, ObserverDispatcher2(1, this))

        viewModel.events.observeEvent(viewLifecycleOwner) { event ->
            when (event) {
                is StartLoginEvent -> {
                    WebViewActivity.createIntent(context, event.url, object : NavigationEventListener {
                        override fun onNavigationEvent(state: NavigationState) {
                            if (state.mainTitle?.startsWith("knr://") == true) {
                                // This launches in the fragment scope, so the reload can still run
                                // while the view is torn down.
                                lifecycleScope.launch { viewModel.loadTickets() }
                            }
                        }
                    }).also(::startActivity)
                }

                is ShowErrorEvent -> {
                    // Retry launches the same coroutine as pull-to-refresh; cancel only dismisses
                    // the dialog.
                    AlertDialog.Builder(context)
                        .setTitle(R.string.haf_ticket_error_fetching_title)
                        .setMessage(R.string.haf_ticket_error_fetching_message)
                        .setPositiveButton(R.string.haf_retry) { _, _ -> lifecycleScope.launch(block = RefreshTicketsCoroutine(viewModel)) }
                        .setNegativeButton(R.string.haf_cancel) { _, _ -> }
                        .show()
                }
            }
        }

        val noticeView = view.findViewById<NoticeView>(R.id.ticketweb_notice_view)
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // If TokenStore yields null, nothing is observed and the notice keeps whatever
                // visibility it already has.
                val authState = TokenStore.get(noticeView.context, "de.talnolor.auth.IS_AUTH", null) as LiveData<Boolean>?
                val authObserver = Observer<Boolean> { isLoggedIn ->
                    noticeView.visibility = if (isLoggedIn == true) View.GONE else View.VISIBLE
                }
                authState?.observe(viewLifecycleOwner, authObserver)
                try {
                    // Suspends until the lifecycle drops below RESUMED, which keeps the observer
                    // registered only while resumed.
                    awaitCancellation()
                } finally {
                    // Removing the observer on cancellation stops observers from stacking up
                    // across repeated resumes.
                    authState?.removeObserver(authObserver)
                }
            }
        }

        noticeView.setNotice(
            ClickAction(
                drawableRes = R.drawable.haf_him_gen_info,
                titleRes = R.string.haf_ticket_login_teaser,
                textRes = R.string.haf_ticket_login_teaser_action,
                showText = true,
                showIcon = true
            ) {
                // Login runs in the fragment scope, so it is not cancelled by view destruction
                // alone.
                lifecycleScope.launch { loginAction(noticeView, this@TicketListFragment) }
            }
        )

        return view
    }
}
