/*
 * Shows line subscriptions in a web view and drives them through a SubscriptionPresenter.
 * newInstance puts the URL, title, refresh flag and subscription id into the arguments. onCreate
 * reads the id back, and onAttach creates the presenter. onResume and reloadPage ask the presenter
 * to load subscriptions, but only after the user agreement is accepted. Links with the inter-app
 * scheme are caught in checkUrlOverride and turned into subscribe or unsubscribe calls. Results
 * come back through SubscriptionListener, which holds the screen weakly, evaluates RTWidget
 * script, or reloads the page with a subscribedLines/showLine parameter string.
 */
package talnolor

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.google.android.material.snackbar.Snackbar
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.utils.AppUtils
import de.talnolor.utils.material.SnackbarUtils
import java.lang.ref.WeakReference

open class OnTimeScreenFactory : WebViewScreen() {
    companion object {
        /**
         * The subscription id key must match the one onCreate reads back.
         */
        @JvmStatic fun newInstance(url: String?, title: String?, subscriptionId: String?): OnTimeScreenFactory {
            val s = OnTimeScreenFactory()
            val bundle = Bundle()
            bundle.putString("de.talnolor.framework.WebViewScreen.URL", url)
            bundle.putString("de.talnolor.framework.WebViewScreen.TITLE", title)
            bundle.putBoolean("de.talnolor.framework.WebViewScreen.SHOW_REFRESH_BUTTON", true)
            bundle.putString("de.talnolor.main.LineWebViewScreen.EXTRA_SUBSCRIPTION_ID", subscriptionId)
            s.setArguments(bundle)
            return s
        }
    }

    /**
     * Read from the arguments in onCreate; it is null when newInstance got no id.
     */
    private var subscriptionId: String? = null
    /**
     * Created in onAttach, which the fragment lifecycle runs before onCreate and onResume. Every
     * presenter call below depends on that order.
     */
    private lateinit var presenter: SubscriptionPresenter
    /**
     * Cleared once a load has started with the agreement accepted. It is set back to true whenever
     * the agreement is missing, so the first resume after acceptance loads again.
     */
    private var needsSubscribe = true
    /**
     * Created with the screen; the listener refers back to the screen only through a
     * WeakReference.
     */
    private val listener: SubscriptionPresenter.Listener = SubscriptionListener(this)

    final override fun goBackIfPossible(): Boolean {
        return false
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        presenter = SubscriptionPresenter(context, listener, this)
    }

    final override fun reloadPage() {
        presenter.loadSubscriptions(subscriptionId)
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        subscriptionId = requireArguments().getString("de.talnolor.main.LineWebViewScreen.EXTRA_SUBSCRIPTION_ID")
    }

    final override fun onResume() {
        super.onResume()
        // Without acceptance, the page is loaded with a null parameter string and needsSubscribe
        // is re-armed.
        if (UserAgreement.isAccepted(context)) {
            // Later resumes skip the load; reloadPage still loads every time.
            if (!needsSubscribe) {
                return
            }
            needsSubscribe = false
            presenter.loadSubscriptions(subscriptionId)
        } else {
            needsSubscribe = true
            loadUrl(null, true)
        }
    }

    /**
     * Returns true when the URL was a subscribe or unsubscribe command handled here, and false for
     * every other URL.
     */
    final override fun checkUrlOverride(url: String): Boolean {
        val scheme: String = requireContext().getString(R.string.haf_inter_app_scheme)
        var id: String
        if (url.startsWith(scheme + "://subscribe?id=")) {
            id = Uri.decode(url.substring((scheme + "://subscribe?id=").length))
            var aboId: String? = null
            val separator: Int = id.indexOf('$')
            if (separator > -1) {
                aboId = id.substring(separator + 1)
                id = id.substring(0, separator)
            }
            // Without acceptance, nothing is subscribed yet: id and aboId are handed to
            // AgreementAcceptedCallback, and the agreement dialog is shown with it.
            if (UserAgreement.isAccepted(context)) {
                presenter.subscribe(id, aboId)
            } else {
                val onAccept = AgreementAcceptedCallback(this, id, aboId)
                val d = AgreementDialog(context, de.talnolor.common.R.string.haf_settings_push, de.talnolor.common.R.string.haf_push_user_agreement)
                d.show(onAccept)
            }
            return true
        }
        // Here the id is cut at the first '$' before decoding, so an encoded %24 stays in the id,
        // and any part after '$' is dropped.
        if (url.startsWith(scheme + "://unsubscribe?id=")) {
            id = url.substring((scheme + "://unsubscribe?id=").length)
            val separator: Int = id.indexOf('$')
            if (separator > -1) {
                id = id.substring(0, separator)
            }
            id = Uri.decode(id)
            presenter.unsubscribe(id)
            return true
        }
        return false
    }

    /**
     * Each callback first reads the weak reference and returns without doing anything once the
     * screen has been collected.
     */
    class SubscriptionListener(screen: OnTimeScreenFactory) : SubscriptionPresenter.Listener {
        private val activityRef: WeakReference<OnTimeScreenFactory>

        init {
            activityRef = WeakReference(screen)
        }

        override fun setPushActive(id: String?) {
            val screen: OnTimeScreenFactory = activityRef.get() ?: return
            // Uri.encode turns quotes and backslashes into percent escapes, so the id cannot end
            // the JavaScript string literal.
            val evalScript = "RTWidget.setPushActive(\"" + Uri.encode(id) + "\");"
            AppUtils.runOnUiThreadAndWait(EvalScriptRunnable(screen, 1, evalScript))
        }

        override fun setPushInactive(id: String?) {
            val screen: OnTimeScreenFactory = activityRef.get() ?: return
            val evalScript = "RTWidget.setPushInactive(\"" + Uri.encode(id) + "\");"
            AppUtils.runOnUiThreadAndWait(EvalScriptRunnable(screen, 1, evalScript))
        }

        override fun updateSubscriptions(items: SubscriptionList, showLine: String?) {
            val screen: OnTimeScreenFactory = activityRef.get() ?: return
            // Example: lines L1 and L2, with filter F on L1 only, build L1$F@L2@. The last '@' is
            // cut, and the text is encoded into subscribedLines=...&. With showLine S, showLine=S&
            // is appended, and the final '&' is cut.
            val str = StringBuilder()
            val productIds: ArrayList<String?> = getPushedProductIds(items)
            if (productIds.size > 0) {
                for (productId in productIds) {
                    str.append(productId)
                    var filter: String? = null
                    // Filters are built only when the PUSHLINE_USE_FILTER config flag is on
                    // (default false); a null filter leaves the bare line id.
                    if (MainConfig.instance.getBoolean("PUSHLINE_USE_FILTER", false)) {
                        filter = createFilter(items, productId)
                    }
                    if (filter != null) {
                        str.append("$")
                        str.append(filter)
                    }
                    str.append("@")
                }
                // Drops the '@' after the last line; this branch runs only with at least one id,
                // so the builder is never empty here.
                str.replace(0, str.length, str.substring(0, str.length - 1))
                str.replace(0, str.length, "subscribedLines=" + Uri.encode(str.toString()) + "&")
            }
            if (showLine != null) {
                str.append("showLine=")
                str.append(Uri.encode(showLine))
                str.append("&")
            }
            // Removes the trailing '&' left by whichever part was written last.
            if (str.length != 0) {
                str.replace(0, str.length, str.substring(0, str.length - 1))
            }
            // An empty builder becomes null, so the page is loaded without a parameter string.
            screen.loadUrl(if (str.length == 0) null else str.toString(), true)
        }

        override fun showError(message: String?) {
            val screen: OnTimeScreenFactory = activityRef.get() ?: return
            // With no view there is nothing to attach a snackbar to, so the error is dropped.
            if (screen.view == null) {
                return
            }
            AppUtils.runOnUiThread(ScreenUpdateRunnable(screen, 0))
            // A null message gives an empty snackbar text.
            SnackbarUtils.createSnackbar(screen.view, message.orEmpty(), Snackbar.LENGTH_LONG)?.show()
        }

        /**
         * Collects the line ids of all subscriptions, each line id only once.
         */
        private fun getPushedProductIds(items: SubscriptionList): ArrayList<String?> {
            val result = ArrayList<String?>()
            for (abo in items.items) {
                // First-seen order is kept, and that order decides the order in subscribedLines; a
                // null lineId is also added once.
                if (!result.contains(abo.lineId)) {
                    result.add(abo.lineId)
                }
            }
            return result
        }

        /**
         * Create filter string as required in the web view.
         * Filter is "1;", the digits for the days (0 = not selected, 1 = selected), ';' and the ranges separated by ';'.
         * A single range is written twice.
         *
         * @param items     List of items
         * @param productId Product id to be used
         * @return Filter string
         */
        private fun createFilter(items: SubscriptionList, productId: String?): String? {
            val filteredItems: ArrayList<TimeWindow> = items.itemsFor(productId)
            // A null day string (no items, or the first item lacks from or to) means this line
            // gets no filter.
            var filter: String? = getDays(filteredItems)
            if (filter != null) {
                // getDays already required the first item to have both times, so at least one
                // range comes back here.
                val filters: ArrayList<PushLineFilter.Range> = getRanges(filteredItems)
                filter = "1;$filter;"
                for (i in filters.indices) {
                    filter += filters[i].toString()
                    if (i < filters.size - 1) {
                        filter += ";"
                    }
                }
                // Example: ranges R1 and R2 give 1;days;R1;R2, while R1 alone gives 1;days;R1;R1.
                if (filters.size == 1) {
                    filter += ";" + filters[0].toString()
                }
                return filter
            }
            return filter
        }

        /**
         * Ranges of the given items
         *
         * @param filteredItems user abos of one product id
         * @return list of unique ranges or an empty list
         */
        private fun getRanges(filteredItems: ArrayList<TimeWindow>): ArrayList<PushLineFilter.Range> {
            val ranges = ArrayList<PushLineFilter.Range>()
            for (range in filteredItems) {
                if (range.from != null && range.to != null) {
                    var from: String?
                    var to: String?
                    if (range.from.daysSinceEpochBase == 1 && range.from.hourMinuteValue == 0) {
                        from = "24:00"
                    } else {
                        from = range.from.formatHourMinute()
                    }
                    if (range.to.daysSinceEpochBase == 1 && range.to.hourMinuteValue == 0) {
                        to = "24:00"
                    } else {
                        to = range.to.formatHourMinute()
                    }
                    val newRange = PushLineFilter.Range(from, to)
                    // Duplicates are dropped by Range equality, and the first-seen order is kept.
                    if (!ranges.contains(newRange)) {
                        ranges.add(newRange)
                    }
                }
            }
            return ranges
        }

        /**
         * Creates the weekday string from the first of the given items
         *
         * @param filteredItems abos of one product id
         * @return String with weekdays (0 or 1) for all selected weekdays
         */
        private fun getDays(filteredItems: ArrayList<TimeWindow>): String? {
            var days: String? = null
            // Only the first item's weekdays are used; the weekdays of other items of the same
            // line are not read.
            if (filteredItems.size != 0 && filteredItems[0].from != null && filteredItems[0].to != null) {
                val str = StringBuilder()
                for (day in filteredItems[0].getSelectedWeekdays()) {
                    str.append(if (day) "1" else "0")
                }
                days = str.toString()
            }
            return days
        }
    }
}
