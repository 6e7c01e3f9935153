/*
 * Runs one of three UI updates, picked by kind: 0 rebuilds an activity's options menu, 1 hands a
 * list to TransitionUtils.fadeOutDetailsEntries, and any other value refreshes a
 * ConnectionDetailsScreen from its current connection. The refresh reads state the screen owns,
 * such as the header helper, the message lists, the quick action view and the offline flags. It
 * writes subscriptionDisabled and subscribedSections back to the screen, then reads them again to
 * set the push button. The stored subscription state is loaded off the calling thread by
 * SubscriptionStateLoader, which is started after the push button has been set.
 */
package talnolor

import de.talnolor.app.MainConfig
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import de.talnolor.android.R
import de.talnolor.data.TalnolorDataTypes.ProblemState
import de.talnolor.data.JourneyConSection
import de.talnolor.data.history.History
import de.talnolor.navigation.NavigationManagerProvider
import de.talnolor.ui.planner.screen.ConnectionDetailsScreen
import de.talnolor.utils.ConcurrencyUtils
import de.talnolor.utils.StringUtils
import de.talnolor.utils.ViewUtils
import de.talnolor.utils.isItTrue
import java.util.ArrayList
import java.util.LinkedList

/**
 * target is cast according to kind, so a kind and target that don't match throw a
 * ClassCastException inside run.
 */
class ConnectionDetailsUpdater(val kind: Int, val target: Any) : Runnable {

    override fun run() {
        when (kind) {
            0 -> (target as ComponentActivity).invalidateOptionsMenu()
            1 -> TransitionUtils.fadeOutDetailsEntries(4, target as ArrayList<*>)
            else -> {
                val screen = target as ConnectionDetailsScreen
                // Nothing is refreshed while the screen has no current connection.
                val connection = screen.currentConnection() ?: return
                // Nor while it has no view.
                val contentView = screen.contentView ?: return

                // The header block is shown only when a sot context with a request time exists and
                // the state is live or an on-train journey; every other case hides it, and nothing
                // happens when the helper or its view is null.
                screen.sotHeader?.let { helper ->
                    if (helper.view != null) {
                        if (helper.sotContext != null && helper.sotContext.requestTime() != null) {
                            if (helper.sotState.live || helper.sotState.onTrainJourney != null) {
                                helper.view.visibility = View.VISIBLE

                                val header = helper.view.findViewById<TextView>(R.id.sot_header)
                                if (header != null) {
                                    // Header text priority: on-train journey first, then realtime
                                    // data, otherwise the plain live text.
                                    if (helper.sotState.onTrainJourney != null) {
                                        header.setText(R.string.haf_sot_header_ontrain)
                                    } else if (helper.sotContext.realtimeData() != null) {
                                        header.setText(R.string.haf_sot_header_realtime)
                                    } else {
                                        header.setText(R.string.haf_sot_header_live)
                                    }
                                }

                                if (helper.sotContext.requestTime() != null) {
                                    // Date and time of the request are joined with a comma, so if
                                    // the helpers return X and Y the text becomes "X, Y".
                                    helper.view.findViewById<TextView>(R.id.sot_date).text =
                                        StringBuilderFactory.create(
                                            MapUtils.concat(
                                                StringUtils.getNiceDate(helper.view.context, helper.sotContext.requestTime()), ", "
                                            )
                                        ).append(
                                            StringUtils.getNiceTime(helper.view.context, helper.sotContext.requestTime())
                                        ).toString()
                                }

                                // Position and bottom divider are always hidden here, whichever
                                // header text was chosen.
                                helper.view.findViewById<TextView>(R.id.sot_position)?.visibility = View.GONE
                                helper.view.findViewById<View>(R.id.sot_divi_bot)?.visibility = View.GONE
                            } else {
                                helper.view.visibility = View.GONE
                            }
                        } else {
                            helper.view.visibility = View.GONE
                        }
                    }
                }

                // Pull-to-refresh needs both the global config switch and the screen's own
                // refreshability.
                screen.swipeRefreshLayout?.isEnabled =
                    MainConfig.instance.isSwipeRefreshEnabled() && screen.isRefreshable()

                // Show the connection in the header view
                if (screen.swipeHeader == null || !MainConfig.instance.getBoolean("DETAILS_SWIPE_HEADER", false)) {
                    // Skipped only when a swipe header exists and DETAILS_SWIPE_HEADER is on;
                    // otherwise the header view, if present, gets the connection and is made
                    // visible.
                    screen.headerView?.let {
                        it.setConnection(
                            screen.connectionRequest,
                            connection,
                            -1,
                            false,
                            true,
                            null,
                            "ConnectionDetailsHeaderInfo",
                            null
                        )
                        it.visibility = View.VISIBLE
                    }
                }

                // Set the quick action button states
                screen.quickactionView?.let { quickView ->
                    quickView.setSaveButtonState(History.isStored(connection))

                    // The content view is what showSubscriptionInfo receives, and it also supplies
                    // the context for the info strings.
                    val extraButton = contentView
                    // Subscription info is only worked out when isPushEnabled(Integer.MAX_VALUE)
                    // holds; otherwise subscriptionDisabled and subscribedSections keep their
                    // earlier values.
                    if (MainConfig.instance.isPushEnabled(Integer.MAX_VALUE)) {
                        val pushText = MainConfig.instance.getString("PUSH_CONSECTION_SUBSCRIPTION_INFO_TEXT", "")
                        val positiveInfoTextOn = pushText == "POSITIVE"
                        // negativeInfoText picks the wording: true lists the sections without
                        // realtime data, false lists the sections with it.
                        val negativeInfoText = ConcatStrings.matches(if (positiveInfoTextOn) 1 else 2, 2)

                        val timeUnavailableSections = LinkedList<JourneyConSection>()
                        val timeAvailableSectionIndices = LinkedList<Int>()
                        var conSectionCount = 0
                        // Only JourneyConSection sections count. Example: sections walk, train A
                        // with realtime and bus B without give conSectionCount 2 and
                        // timeUnavailableSections [B]; when negativeInfoText is false, the indices
                        // are [1, 2].
                        for (i in 0 until connection.sectionCount) {
                            if (connection.getSection(i) is JourneyConSection) {
                                conSectionCount++
                                if (!negativeInfoText) {
                                    timeAvailableSectionIndices.add(i)
                                }
                                if (!connection.getSection(i).isRealtime) {
                                    timeUnavailableSections.add(
                                        connection.getSection(i) as JourneyConSection
                                    )
                                }
                            }
                        }

                        // Reset on every run, so a disabled state only stays if the branches below
                        // set it again.
                        screen.subscriptionDisabled = false
                        // Entered when ENABLE_CONSECTION_SUBSCRIPTION is on, when there are no
                        // journey sections, or when there is no request; with the flag off,
                        // journey sections present and a request, the info is left as it was.
                        if (MainConfig.instance.getBoolean("ENABLE_CONSECTION_SUBSCRIPTION", false) ||
                            conSectionCount <= 0 || screen.connectionRequest == null
                        ) {
                            // Subscription is offered only if push type 1 or 2 is enabled,
                            // PUSH_HIDE_FOR_IV_CONNECTIONS does not exclude an
                            // individual-transport connection, at least one journey section has
                            // realtime data, and a request exists; otherwise the disabled info is
                            // shown.
                            if ((MainConfig.instance.isPushEnabled(1) || MainConfig.instance.isPushEnabled(2)) &&
                                !(MainConfig.instance.getBoolean("PUSH_HIDE_FOR_IV_CONNECTIONS", false) &&
                                        ConnectionDetailsScreen.hasIndividualTransport(connection)) &&
                                conSectionCount != timeUnavailableSections.size &&
                                screen.connectionRequest != null
                            ) {
                                // When every journey section has realtime data, no info text is
                                // shown and subscribedSections is left unchanged.
                                if (!timeUnavailableSections.isEmpty()) {
                                    if (negativeInfoText) {
                                        var noPush = StringBuilder()
                                        for (i in 0 until timeUnavailableSections.size) {
                                            val currentSection = timeUnavailableSections[i]
                                            val direction = StringUtils.getJourneyDirection(currentSection)
                                            // Each entry is the section name plus, when a
                                            // direction is known, the direction label and the
                                            // direction.
                                            val infoText = if (!TextUtils.isEmpty(direction)) {
                                                " " + screen.requireContext()
                                                    .getString(R.string.haf_title_stationlist_direction) +
                                                    " " + direction
                                            } else ""

                                            noPush.append(currentSection.name).append(infoText).append(", ")
                                        }
                                        // Drops the trailing separator, so "A, B, " becomes "A,
                                        // B".
                                        if (noPush.length >= 2) {
                                            noPush = StringBuilder(noPush.subSequence(0, noPush.length - 2).toString())
                                        }
                                        val infoTextDisabled = screen.requireContext().getString(
                                            R.string.haf_connection_subscription_sub_negative, noPush.toString()
                                        )
                                        ConnectionDetailsScreen.showSubscriptionInfo(
                                            R.drawable.haf_subscription, extraButton, infoTextDisabled
                                        )
                                        screen.subscribedSections = noPush.toString()
                                    } else {
                                        val push = StringBuilder()
                                        for (i in 0 until timeAvailableSectionIndices.size) {
                                            val currentSection = connection.getSection(timeAvailableSectionIndices[i])
                                            // Checks realtime again, so the positive wording lists
                                            // only sections that have realtime data.
                                            if (currentSection.isRealtime) {
                                                push.append(currentSection.name).append(", ")
                                            }
                                        }
                                        val pushTrimmed = if (push.length >= 2) {
                                            StringBuilder(push.subSequence(0, push.length - 2).toString())
                                        } else push
                                        val infoText = extraButton.context.getString(
                                            R.string.haf_connection_subscription_sub, pushTrimmed.toString()
                                        )
                                        ConnectionDetailsScreen.showSubscriptionInfo(
                                            R.drawable.haf_subscription, extraButton, infoText
                                        )
                                        screen.subscribedSections = pushTrimmed.toString()
                                    }
                                }
                            } else {
                                screen.subscriptionDisabled = true
                                val infoTextPushDisabled = extraButton.context.getString(
                                    R.string.haf_connection_subscription_disabled
                                )
                                ConnectionDetailsScreen.showSubscriptionInfo(
                                    R.drawable.haf_subscription_disabled, extraButton, infoTextPushDisabled
                                )
                            }
                        }
                    }

                    // The push button is unavailable only when subscription was disabled and
                    // either push is off or the connection includes individual transport; a
                    // disabled subscription alone leaves the button usable.
                    if (screen.subscriptionDisabled &&
                        (!MainConfig.instance.isPushEnabled(Integer.MAX_VALUE) || ConnectionDetailsScreen.hasIndividualTransport(connection))
                    ) {
                        screen.quickactionView.setPushButtonUnavailable(true)
                    } else {
                        screen.quickactionView.setPushButtonUnavailable(false)
                        // Marks the button as section-based whenever a section list is stored,
                        // whether it was set in this run or an earlier one.
                        screen.quickactionView.setPushButtonInSections(screen.subscribedSections != null)
                        // The current subscription state is loaded on a background thread by
                        // SubscriptionStateLoader.
                        ConcurrencyUtils.runOnBackgroundThread(
                            SubscriptionStateLoader(screen)
                        )
                        // Hide explanation text if displayed before
                        val subscriptionMessageView =
                            contentView.findViewById<View>(R.id.subscription_state_message)
                        subscriptionMessageView?.visibility = View.GONE
                    }

                    NavigationManagerProvider.withNavigationManager(screen, ConnectionNavigationAction(screen, connection))
                    // A cancelled connection gets a disabled quick action item, and updateItem
                    // pushes the change to the view.
                    screen.quickactionItem.enabled = !ConnectionStatus.isCancelled(connection)
                    screen.quickactionView.updateItem(screen.quickactionItem) //force update of QuickActionView
                }
                screen.offlineHintView?.let {
                    // The hint shows when the screen is offline now or the data was loaded
                    // offline; its text is built only when the hint is shown.
                    val isOffline = screen.isOffline() || screen.loadedOffline.isItTrue()
                    it.visibility = if (isOffline) View.VISIBLE else View.GONE
                    if (isOffline) {
                        it.text = StringUtils.getOfflineHintText(screen.requireContext(), screen.offlineTimestamp)
                    }
                }

                screen.lowerMessageList?.let {
                    // Only ever turned visible here; an empty lower list keeps the visibility it
                    // had before.
                    if (screen.lowerMessages.getCount() > 0) {
                        it.visibility = View.VISIBLE
                    }
                }

                val upperDetailsHeaderSeparator =
                    contentView.findViewById<View>(R.id.rt_upper_message_list_divider)

                // The upper list and its divider are shown and hidden together.
                if (screen.upperMessageList != null && screen.upperMessages.getCount() > 0) {
                    screen.upperMessageList.visibility = View.VISIBLE
                    upperDetailsHeaderSeparator?.visibility = View.VISIBLE
                } else {
                    screen.upperMessageList?.let {
                        it.visibility = View.GONE
                        upperDetailsHeaderSeparator?.visibility = View.GONE
                    }
                }

                // Offered only online with a non-negative delay. DETAILS_SHOW_ALTERNATIVES_BUTTON
                // 1 needs a problem state other than NOINFO or INTIME, 2 always shows the button,
                // and any other value hides it.
                val showAlternativesButton = if (!screen.isOffline() && TimeUtils.getDelay(connection) >= 0) {
                    when (MainConfig.instance.getInt("DETAILS_SHOW_ALTERNATIVES_BUTTON", 0)) {
                        1 -> connection.problemState != ProblemState.NOINFO &&
                                connection.problemState != ProblemState.INTIME
                        2 -> true
                        else -> false
                    }
                } else false

                ViewUtils.setVisible(screen.alternativesButton, showAlternativesButton)
            }
        }
    }
}
