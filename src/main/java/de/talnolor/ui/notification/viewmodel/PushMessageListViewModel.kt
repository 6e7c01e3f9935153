/*
 * Builds the screen state for the push messages of one subscription, which is identified by an id
 * and a type name read from the Bundle. The type selects one of four repository flows, which is
 * turned into a LiveData of an event group; every other property is derived from it, directly or
 * indirectly, through map. Most texts come paired with a Boolean that is true when the text is
 * non-empty, and a MediatorLiveData joins four texts into one summary. All of this is wired in
 * init, so every property exists before a view observes it.
 */
package de.talnolor.ui.notification.viewmodel

import android.app.Application
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import de.talnolor.android.R
import de.talnolor.data.ConnectionPushAbo
import de.talnolor.data.IntervalPushAbo
import de.talnolor.data.push.PushAboRepositoryHolder
import de.talnolor.proguard.Keep
import de.talnolor.ui.view.OptionDescriptionView
import de.talnolor.utils.ConnectionOptionDescriptionProvider
import de.talnolor.utils.TalnolorTextUtils
import de.talnolor.utils.PushUtils
import de.talnolor.utils.livedata.BitOperationLiveData
import de.talnolor.app.MainConfig
import de.talnolor.utils.viewmodel.BundledAndroidViewModel
import talnolor.DetailsCapable
import talnolor.FeatureFlags
import talnolor.PushAbo
import talnolor.ViewUtils2
import talnolor.PushAboTypes
import talnolor.PushEventItem

/**
 * Each public LiveData is meant to be observed by the screen; none of them is written to from
 * outside.
 */
@Keep
class PushMessageListViewModel(application: Application, bundle: Bundle) :
    BundledAndroidViewModel(application, bundle) {
    val abo: LiveData<PushAbo?>
    val icon: LiveData<Drawable?>
    val startName: LiveData<String?>
    val destinationName: LiveData<String?>
    val addInfo: LiveData<String?>
    val hasAddInfo: LiveData<Boolean>
    val intervalText: LiveData<String?>
    val hasIntervalText: LiveData<Boolean>
    val optionDescription: LiveData<CharSequence?>
    val hasOptionDescription: LiveData<Boolean>
    val statusText: LiveData<String?>
    val hasStatusText: LiveData<Boolean>
    val pushEvents: LiveData<List<PushEventItem>>
    val noPushEvents: LiveData<Boolean>
    val showDetailsButton: LiveData<Boolean>
    val showAlternativesButton: LiveData<Boolean>
    val buttonVisibility: BitOperationLiveData
    val summary: LiveData<String>

    init {
        val aboId = bundle.getString("de.talnolor.ui.notification.screen.PushMessageListScreen.aboId", "")
        // 0 stands for an unknown type name; type 4 is the fallback
        val aboType = bundle.getString("de.talnolor.ui.notification.screen.PushMessageListScreen.aboType")
            ?.let { PushAboTypes.typeFromName(it) }
            ?.takeIf { it != 0 } ?: 4

        val repoHolderIntance = PushAboRepositoryHolder.instance
        // Only kinds 0 to 3 have a flow, and any other kind throws during construction, so the
        // ViewModel cannot be created. asLiveData collects the chosen flow only while something
        // observes it.
        val pushEventGroup = when (FeatureFlags.kindOf(aboType)) {
            0 -> repoHolderIntance.repository.flowForKind0(aboId)
            1 -> repoHolderIntance.repository.flowForKind1(aboId)
            2 -> repoHolderIntance.repository.flowForKind2(aboId)
            3 -> repoHolderIntance.repository.flowForKind3(aboId)
            else -> throw NoWhenBranchMatchedException()
        }.asLiveData()

        // A null group yields a null abo, and each text derived from abo is then null as well.
        abo = pushEventGroup.map {
            it?.abo
        }

        icon = abo.map {
            // A null abo also falls to the connection icon, because the is-check fails for null.
            val res = if (it is IntervalPushAbo) R.drawable.haf_ic_push_interval else R.drawable.haf_ic_connection
            ContextCompat.getDrawable(getApplication<Application>(), res)
        }
        startName = abo.map { it?.getStartLocationName() }
        destinationName = abo.map { it?.getDestinationLocationName() }
        // run makes the abo the receiver, so this is passed to getAddInfo.
        addInfo = abo.map { it?.run { PushUtils.getAddInfo(getApplication<Application>(), this) } }
        hasAddInfo = addInfo.map { !TextUtils.isEmpty(it) }

        // Only interval subscriptions produce a text; any other abo gives null, so hasIntervalText
        // becomes false.
        intervalText = abo.map {
            (it as? IntervalPushAbo)?.run {
                ViewUtils2.getMonitorFlagsSummary(
                    getApplication<Application>(),
                    this
                )
            }
        }
        hasIntervalText = intervalText.map { !TextUtils.isEmpty(it) }

        // Like intervalText, this is null for non-interval subscriptions, and the description is
        // built from the request parameters of the interval abo.
        optionDescription = abo.map {
            (it as? IntervalPushAbo)?.run {
                OptionDescriptionView.getDescription(
                    ConnectionOptionDescriptionProvider(getApplication<Application>(), this.reqParams),
                    getApplication<Application>().resources
                )
            }
        }
        hasOptionDescription = optionDescription.map { !TextUtils.isEmpty(it) }

        statusText = abo.map {
            it?.let { pushAbo -> createStatusText(getApplication<Application>(), pushAbo.status) }
        }
        hasStatusText = statusText.map { !TextUtils.isEmpty(it) }

        // A null group or a null event list gives an empty list, so noPushEvents turns true
        // instead of the list staying unset. Each event is wrapped with the group's abo and null
        // for the two other slots.
        pushEvents = pushEventGroup.map { group ->
            group?.events?.map { pushEvent ->
                PushEventItem(
                    getApplication<Application>(), group.abo, null,
                    pushEvent.message, pushEvent.received, pushEvent.isNew, null
                )
            } ?: emptyList()
        }
        noPushEvents = pushEvents.map { it.isEmpty() }


        // The button shows only when the abo implements DetailsCapable and the config key is not
        // set to false; a missing key counts as true.
        showDetailsButton = abo.map {
            it is DetailsCapable && MainConfig.instance
                .getBoolean("PUSH_MESSAGE_LIST_SHOW_DETAILS_BUTTON", true)
        }
        showAlternativesButton = abo.map {
            it is ConnectionPushAbo && MainConfig.instance
                .getBoolean("PUSH_MESSAGE_LIST_SHOW_ALTERNATIVES_BUTTON", true)
        }
        // Both button flags feed a single LiveData, so a view can bind one value for the two
        // buttons.
        buttonVisibility = BitOperationLiveData(showDetailsButton, showAlternativesButton)
        val summaryLive = MediatorLiveData<String>()
        // The lambda reads the current value of all four sources rather than the one that changed.
        // postValue delivers on the main thread, so several quick changes may reach observers as
        // one summary.
        val l = {
            summaryLive.postValue(
                getApplication<Application>().getResources().getString(
                    R.string.haf_descr_push_connection_alert,
                    TalnolorTextUtils.nullToEmpty(startName.getValue()),
                    TalnolorTextUtils.nullToEmpty(destinationName.getValue()),
                    TalnolorTextUtils.nullToEmpty(addInfo.getValue()),
                    TalnolorTextUtils.nullToEmpty(statusText.getValue())
                )
            )
        }
        // The emitted string is ignored; sources are only observed while summary itself has an
        // active observer, so summary stays unset until someone watches it.
        summaryLive.addSource<String?>(startName) { string: String? -> l() }
        summaryLive.addSource<String?>(destinationName) { string: String? -> l() }
        summaryLive.addSource<String?>(addInfo) { string: String? -> l() }
        summaryLive.addSource<String?>(statusText) { string: String? -> l() }
        summary = summaryLive
    }

    /**
     * Matches on ordinal position, so reordering PushAboStatus changes which text appears.
     * Ordinals without a branch give null, which makes hasStatusText false.
     */
    private fun createStatusText(context: Context, status: PushAbo.PushAboStatus): String? =
        when (status.ordinal) {
            1 -> context.getString(R.string.haf_push_invalid)
            5 -> context.getString(R.string.haf_push_expired)
            6 -> context.getString(R.string.haf_push_deactivated_by_user)
            7 -> context.getString(R.string.haf_push_not_matching)
            8 -> context.getString(R.string.haf_push_snoozed_today)
            else -> null
        }
}
