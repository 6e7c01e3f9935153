/*
 * A base screen for editing a request's options, with the controls built by a subclass's adapter.
 * The adapter exists only while the screen has a view and is null otherwise, so calls that go
 * through it do nothing then. Leaving by back (when a subclass intercepts it), Refresh and swipe
 * refresh all run applyResultAndClose. That method hands result params to a caller that passed a
 * request code and submits the request params to the view model's sink. Reset returns the options
 * to their defaults through the adapter.
 */
package talnolor

import de.talnolor.utils.UrlUtils
import de.talnolor.app.MainConfig
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.talnolor.android.R
import de.talnolor.app.dataflow.FragmentResultManager
import de.talnolor.app.menu.actions.RefreshMenuAction
import de.talnolor.data.request.options.ui.OptionUiGroup
import de.talnolor.tracking.Webbug
import de.talnolor.utils.TalnolorTextUtils
import de.talnolor.utils.material.SwipeRefreshLayoutUtils
import de.talnolor.utils.putRequestParams

abstract class OptionsFragment<RP : Request?> : BaseScreenFragment() {
    /** The screen's controls while it has a view (SwitchObserver turns them on and off). */
    @JvmField
    var optionAdapter: OptionsAdapter<RP>? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // optionUiGroup must be ready by attach, since the title is looked up by its nameId,
        // falling back to haf_options; Refresh is offered only when both the screen and the config
        // allow it.
        title = TalnolorTextUtils.getResourceStringByName(context, optionUiGroup.nameId, R.string.haf_options)
        addSimpleMenuAction(R.string.haf_reset, 0, 0, ResetOptionsAction(this))
        if (allowsRefresh() && MainConfig.instance.isRefreshEnabled) {
            addMenuAction(RefreshMenuAction(5, RefreshOptionsAction(this)))
        }
    }

    protected abstract val optionUiGroup: OptionUiGroup
    protected abstract val viewModel: RequestOptionsViewModel<RP>

    /** The edited request's options; a group's screen edits the same ones. */
    val requestOptions: RequestOptionsViewModel<RP> get() = viewModel

    /** Shows the tooltips of an entry; none unless a screen has its own. */
    protected open val tooltipBuilder: OptionsAdapter.TooltipBuilder? = null
    /**
     * False turns off both the Refresh menu action and swipe refresh.
     */
    protected open fun allowsRefresh(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (shouldInterceptBack()) {
            // Registered with this fragment as lifecycle owner, so it acts only while the fragment
            // is started. Because the enabled callback consumes back, it navigates back itself
            // after applying the options.
            requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    applyResultAndClose()
                    this@OptionsFragment.getNavController().goBack()
                }
            })
        }
    }

    /**
     * Return true when implementation embedded in app shall override default back press behaviour
     * and apply all changes to viewModel on back press.
     */
    protected abstract fun shouldInterceptBack(): Boolean

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A new adapter is created for each view, and its link callback and tooltips are set
        // before bind; without the options container it is never bound.
        optionAdapter = createPresenter(requireContext())
        optionAdapter!!.setCallback(LinkCallback())
        val result =
            inflater.inflate(R.layout.haf_screen_options, container, false) as ViewGroup
        val optionsContainer = result.findViewById<ViewGroup>(R.id.layout_options_container)
        if (optionsContainer != null) {
            optionAdapter!!.setTooltipBuilder(tooltipBuilder)
            optionAdapter!!.bind(optionsContainer, optionAdapter!!.getContentMode())
        }
        val swipeRefreshLayout = result.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        if (swipeRefreshLayout != null) {
            setupSwipeRefresh(swipeRefreshLayout)
        }
        return result
    }

    protected abstract fun createPresenter(context: Context): OptionsAdapter<RP>
    final override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the adapter here keeps it from outliving the view.
        optionAdapter = null
    }

    final override fun onResume() {
        super.onResume()
        val trackingKey = optionUiGroup.trackingKey
        // A screen is tracked only when its group has a tracking key.
        if (trackingKey != null) {
            Webbug.trackScreen(requireActivity(), trackingKey)
        }
    }

    /**
     * Hook for subclasses; does nothing by default.
     */
    protected open fun onOptionsSaved() {}
    protected open fun notifyOptionsChanged() {
        val presenter = optionAdapter
        // With no view there is no adapter, and nothing subscribes.
        if (presenter != null) {
            presenter.getRequestParamsSource().subscribe(RequestParamsHandler(presenter))
        }
    }

    /** Every option of the screen back to its default (Reset). */
    fun resetOptions() {
        optionAdapter?.reset()
    }

    /** Hands the options on now, as leaving the screen does (Refresh). */
    fun applyOptions() = applyResultAndClose()

    /**
     * Runs two independent steps: the result goes out only when the arguments carry a request
     * code, and the request params are submitted whenever they are non-null. It navigates nowhere
     * itself; the back callback does that after calling it.
     */
    protected open fun applyResultAndClose() {
        val args = arguments
        if (args != null) {
            val code = args.getString("de.talnolor.fragmentarguments.RQ_CODE")
            if (code != null) {
                FragmentResultManager.dispatchResult(
                    putRequestParams(Bundle(), "de.talnolor.fragmentresults.RQ_PARAMS", viewModel.getResultParams().value),
                    code
                )
            }
        }
        val model = viewModel
        val value = model.getRequestParams().value
        if (value != null) {
            (model.getSink() as RequestSink).submit(value)
        }
    }

    /**
     * @param swipeRefreshLayout layout which is set up to support swiping for refreshing.
     */
    protected open fun setupSwipeRefresh(swipeRefreshLayout: SwipeRefreshLayout) {
        SwipeRefreshLayoutUtils.setSwipeRefreshColors(swipeRefreshLayout)
        swipeRefreshLayout.setEnabled(allowsRefresh() && MainConfig.instance
            .isSwipeRefreshEnabled)
        // Refreshing applies the options and at once stops the spinner.
        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            public override fun onRefresh() {
                applyResultAndClose()
                swipeRefreshLayout.setRefreshing(false)
            }
        })
    }

    inner class LinkCallback : OptionsAdapter.Callback {
        public override fun openUrl(url: String, title: String?) {
            val navController = getNavController()
            // System params in the URL are replaced before it opens in WebViewScreen, with
            // CALL_EXTERNAL_BROWSER set to true.
            val localizedUrl: String = UrlUtils.replaceSystemParams(requireContext(), url)
            val arguments = Bundle()
            arguments.putString("de.talnolor.framework.WebViewScreen.URL", localizedUrl)
            arguments.putString("de.talnolor.framework.WebViewScreen.TITLE", title)
            arguments.putBoolean("de.talnolor.framework.WebViewScreen.CALL_EXTERNAL_BROWSER", true)
            val openApp: BaseScreenFragment = WebViewScreen()
            openApp.setArguments(arguments)
            navController.show(openApp, 7)
        }
    }

    /**
     * newInstance needs owner to be an OptionsScreen, since it is cast to one.
     */
    companion object {
        /** The options screen of [group], editing the options that [owner] edits. */
        @JvmStatic
        fun newInstance(owner: OptionsFragment<*>, group: OptionUiGroup): OptionsFragment<*> =
            OptionsScreen.forGroup(owner as OptionsScreen, group)
    }
}
