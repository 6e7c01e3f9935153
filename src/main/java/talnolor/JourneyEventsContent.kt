/*
 * Compose pieces for the journey events screen. JourneyEventsContent shows the event rows or, when
 * there are none, the supplied empty content. JourneyEventsBar can fill that space with an offline
 * or error message above the action buttons, and ErrorText renders the message in a platform
 * TextView.
 */
package talnolor

import android.content.Context
import android.widget.TextView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.viewinterop.AndroidView
import de.talnolor.android.R
import de.talnolor.app.MainConfig
import de.talnolor.style.AppTheme
import de.talnolor.utils.AppUtils

/**
 * When the caller omits showPlanJourneyButton, the default reads the configuration on each call
 * and hides the button if journey planning is disabled.
 */
@Composable
fun JourneyEventsBar(
        errorMessage: String?,
        onPlanJourneyClick: () -> Unit,
        onShowMapClick: () -> Unit,
        showPlanJourneyButton: Boolean = !MainConfig.instance.isJourneyPlanningDisabled()
) {
    ContentSurface {
        Column {
            // Weight 1 gives the message box all the height the buttons leave, which keeps the
            // buttons at the bottom.
            Box(modifier = Modifier.weight(1f)) {
                val isDeviceOnline = AppUtils.isDeviceOnline(LocalContext.current)
                // The offline text takes precedence over errorMessage; when online with a null
                // message, the box stays empty.
                if (isDeviceOnline) {
                    errorMessage?.let { message -> ErrorText(message) }
                } else {
                    Text(
                            text = stringResource(R.string.haf_error_device_offline),
                            modifier = Modifier.fillMaxWidth(),
                            textAlign = TextAlign.Center
                    )
                }
            }

            // One modifier is shared by both buttons, so they get the same padding and full width.
            val buttonModifier = Modifier
                    .padding(horizontal = AppTheme.spacing.horizontal, vertical = AppTheme.spacing.vertical)
                    .fillMaxWidth()
            Column(
                    modifier = Modifier.background(AppTheme.colors.background)
            ) {
                if (showPlanJourneyButton) ActionButton(
                        modifier = buttonModifier,
                        text = stringResource(id = R.string.haf_events_plan_journey),
                        onClick = onPlanJourneyClick
                )
                // The map button is always shown; the plan button appears only when the flag is
                // set.
                ActionButton(
                        modifier = buttonModifier,
                        text = stringResource(id = R.string.haf_events_detail_map),
                        onClick = onShowMapClick
                )
            }
        }
    }
}

@Composable
fun ErrorText(text: String) {
    // AndroidView runs the factory once; update shows a changed message in the same view.
    val factory = remember(text) { { context: Context -> TextView(context).apply { this.text = text } } }
    AndroidView(
        factory = factory,
        modifier = Modifier.fillMaxSize(),
        update = { view -> view.text = text }
    )
}

/**
 * The events as a scrolling list, one [itemContent] a row; without events, [emptyContent] (the
 * bar with the error text and the actions) takes the space. [showDividers] puts a divider below
 * each row.
 */
@Composable
fun JourneyEventsContent(
        items: List<EventModel>?,
        itemContent: @Composable (EventModel) -> Unit,
        emptyContent: @Composable () -> Unit,
        showDividers: Boolean
) {
    // Null and empty lists both show emptyContent.
    if (items.isNullOrEmpty()) {
        emptyContent()
    } else {
        LazyColumn {
            // No keys are given, so rows are tracked by position; the divider is part of each row,
            // including the last one.
            items(items) { item ->
                itemContent(item)
                if (showDividers) Divider()
            }
        }
    }
}
