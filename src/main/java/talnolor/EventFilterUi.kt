/*
 * Builds the Compose screen that lists events filtered by a date and an event group. ScreenContent
 * turns the view model's LiveData into plain values and hands them, with click callbacks, to
 * EventScreenContent. EventScreenContent draws a DateHeader, then the loading, error and event
 * list area, and, while the local `expanded` flag is set, an EventGroupList overlay. `expanded` is
 * shared state: the header's filter row receives it through CategoryPickerToggleAction, and the
 * overlay sets it back to false on dismiss or selection. A chosen group goes out through
 * onEventGroupClick, and the selected group is found again by matching `selectedGroupId` against
 * the provider's groups.
 */
package talnolor

import androidx.activity.ComponentActivity
import de.talnolor.data.Event2
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.toggleableState
import androidx.compose.ui.state.ToggleableState
import de.talnolor.android.R
import de.talnolor.data.request.events.EventGroup
import de.talnolor.style.ColorsLocal
import de.talnolor.style.ShapesLocal
import de.talnolor.style.TypographyLocal
import de.talnolor.utils.ErrorMessageFormatter
import de.talnolor.utils.EventResourceProvider
import de.talnolor.utils.StringUtils

/**
 * Connects the view model to the stateless EventScreenContent, so the inner composable can be
 * driven by plain values. The callback objects are built again on every recomposition of this
 * body.
 */
@Composable
fun ScreenContent(
    eventViewModel: EventFilterViewModel,
    eventResourceProvider: EventResourceProvider,
    activity: ComponentActivity,
    viewNavigation: ViewNavigation,
) {
    Surface {
        Box {
            // Each observeAsState value is null until its LiveData has emitted, so every parameter
            // of EventScreenContent must accept null.
            val location by eventViewModel.selectedDate.observeAsState()
            val selectedGroupId by eventViewModel.selectedGroupId.observeAsState()
            val events by eventViewModel.events.observeAsState()
            val isLoading by eventViewModel.isLoading.observeAsState()
            val error by eventViewModel.error.observeAsState()
            EventScreenContent(
                provider = eventResourceProvider,
                location = location,
                selectedGroupId = selectedGroupId,
                events = events,
                isLoading = isLoading,
                error = error,
                onEventClick = OnEventClick(activity, viewNavigation),
                onLocationClick = OnLocationClick(eventViewModel, activity),
                onEventGroupClick = EventCategorySelector(eventViewModel)
            )
        }
    }
}

@Composable
fun EventScreenContent(
    provider: EventResourceProvider,
    location: TalnolorDateTime?,
    selectedGroupId: String?,
    events: List<EventModel>?,
    isLoading: Boolean?,
    error: RequestError?,
    onEventClick: (Event2) -> Unit,
    onLocationClick: (TalnolorDateTime) -> Unit,
    onEventGroupClick: (EventGroup?) -> Unit,
) {
    // The MutableState object itself is kept so it can be passed to CategoryPickerToggleAction;
    // the delegated `expanded` below reads and writes that same state.
    val expandedState = remember { mutableStateOf(false) }
    var expanded by expandedState
    val groups: Collection<EventGroup>? by provider.getGroups().observeAsState()

    Column {
        // Read here during composition because the onDateClick lambda runs later, outside
        // composition, where LocalContext.current cannot be read.
        val context = LocalContext.current
        // With no selected date, the header shows the "today" string instead of a formatted date.
        val niceDate = location?.let {
            StringUtils.getNiceDate(
                LocalContext.current, it
            )
        } ?: stringResource(id = R.string.haf_date_today)
        // Yields null when groups have not loaded yet or no group has the selected id, and the
        // header then shows the all-events label.
        val selectedEventGroup = groups?.firstOrNull { it.id == selectedGroupId }

        DateHeader(date = niceDate,
            group = selectedEventGroup,
            expanded = expanded,
            onFilterClick = CategoryPickerToggleAction(expandedState),
            onDateClick = { showDatePicker(context, location, onLocationClick) })

        // Children of this Box are stacked in call order, so the group overlay, drawn last, sits
        // on top of the list and the messages.
        Box(
            Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = ShapesLocal.current.minHeight),
            contentAlignment = Alignment.TopCenter
        ) {
            // A null isLoading counts as not loading.
            if (isLoading == true) {
                CircularProgressIndicator(
                    Modifier
                        .align(Alignment.TopCenter)
                        .padding(top = ShapesLocal.current.medium)
                )
            } else {
                if (error != null) {
                    val errorContext = LocalContext.current
                    // An empty response gets its own wording, and every other error code goes
                    // through ErrorMessageFormatter.
                    val message = if (error.code != RequestError.OfflineErrorCode.RESPONSE_EMPTY) {
                        ErrorMessageFormatter.formatErrorForOutput(errorContext, error).toString()
                    } else {
                        when {
                            // This reads the provider's LiveData value at this moment rather than
                            // the observed `groups`: no known groups gives the plain "no event
                            // found" text, and any group gives the text about restrictions.
                            provider.getGroups().value.isNullOrEmpty() ->
                                errorContext.getString(R.string.haf_no_event_found)
                            else ->
                                errorContext.getString(R.string.haf_no_event_found_due_to_restrictions)
                        }
                    }
                    Text(text = message)
                }
            }

            // The list is drawn whenever events is non-null, so it can appear together with the
            // spinner or an error message.
            if (events != null) {
                SectionListContent(events.map { it.event }, onEventClick)
            }

            if (expanded) {
                EventGroupList(
                    provider = provider,
                    collection = groups,
                    selected = selectedEventGroup,
                    onDismiss = { expanded = false },
                    onEventGroupClick = { group ->
                        onEventGroupClick(group)
                        expanded = false
                    }
                )
            }
        }
    }
}

@Composable
fun DateHeader(
    date: String,
    group: EventGroup?,
    expanded: Boolean,
    onFilterClick: () -> Unit,
    onDateClick: () -> Unit,
) {
    // Icons default to LocalContentColor, so providing textDarkColor here tints both header icons
    // as well as the text.
    CompositionLocalProvider(LocalContentColor provides ColorsLocal.current.textDarkColor) {
        Row(Modifier.background(ColorsLocal.current.backgroundWindow)) {
            val iconModifier = Modifier.padding(ShapesLocal.current.medium)
            val alignModifier = Modifier.align(Alignment.CenterVertically)

            val dateDescription = stringResource(id = R.string.haf_descr_events_date, date)
            // weight(1f) gives the date part all remaining width and pushes the filter part to the
            // end. clearAndSetSemantics replaces the child semantics with one description, so a
            // screen reader announces the row as one element.
            Row(
                Modifier
                    .weight(1f)
                    .semantics(mergeDescendants = true) {}
                    .clearAndSetSemantics { contentDescription = dateDescription }
                    .clickable(onClick = onDateClick)
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.haf_event_filter_date),
                    contentDescription = null,
                    modifier = iconModifier
                )
                FilterLabel(modifier = alignModifier, text = date)
            }

            // A null group means no filter is set, and it is labelled "all events".
            val name = group?.name ?: stringResource(id = R.string.haf_all_events)
            val filterDescription = stringResource(id = R.string.haf_descr_events_filter, name)
            Row(
                Modifier
                    .semantics(mergeDescendants = true) {}
                    .clearAndSetSemantics { contentDescription = filterDescription }
                    .clickable(onClick = onFilterClick)
            ) {
                FilterLabel(modifier = alignModifier, text = name)
                Icon(
                    painter = painterResource(
                        id = if (expanded) R.drawable.haf_ic_events_collapse_inv
                        else R.drawable.haf_ic_events_expand_inv
                    ),
                    contentDescription = null,
                    modifier = iconModifier
                )
            }
        }
    }
}

@Composable
fun FilterLabel(modifier: Modifier = Modifier, text: String) {
    Text(
        modifier = modifier,
        text = text,
        style = TypographyLocal.current.t4Style,
    )
}

@Composable
fun EventGroupList(
    provider: EventResourceProvider,
    collection: Collection<EventGroup>?,
    selected: EventGroup?,
    onDismiss: () -> Unit,
    onEventGroupClick: (EventGroup?) -> Unit
) {
    // Nothing is drawn until groups are available, so toggling `expanded` has no visible effect
    // before they load.
    val collectionList = collection?.toList()
    if (collectionList != null) {
        // Full-size overlay; tapping outside the list closes it
        Box(
            Modifier
                .background(ColorsLocal.current.darkOverlay)
                .fillMaxSize()
                .clickable(onClick = onDismiss)
        ) {
            Column(
                Modifier
                    .fillMaxWidth()
                    .background(ColorsLocal.current.backgroundContent)
            ) {
                val allEvents = stringResource(id = R.string.haf_all_events)
                // The "all events" entry stands for the null group and is marked selected exactly
                // when no group is selected.
                FilterItem(description = allEvents,
                    icon = painterResource(id = R.drawable.haf_filter_event_other),
                    label = allEvents,
                    selected = selected == null,
                    onClick = { onEventGroupClick(null) })
                Divider(startIndent = ShapesLocal.current.itemSpacing)

                // A divider follows every entry but the last; for three groups, dividers come
                // after index 0 and 1 only.
                collectionList.forEachIndexed { index, eventGroup ->
                    val description =
                        stringResource(id = R.string.haf_descr_events_category, eventGroup.name)
                    FilterItem(
                        description = description,
                        icon = painterResource(id = provider.getFilterIconResId(eventGroup)),
                        label = eventGroup.name,
                        selected = selected == eventGroup,
                        onClick = { onEventGroupClick(eventGroup) }
                    )
                    if (index < collectionList.lastIndex) {
                        Divider(startIndent = ShapesLocal.current.itemSpacing)
                    }
                }
            }
        }
    }
}

/**
 * One row of the group list, exposed to accessibility as a radio button whose on or off state
 * follows `selected`.
 */
@Composable
fun FilterItem(
    description: String,
    icon: Painter,
    label: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    Row(
        Modifier
            .semantics(mergeDescendants = true) {}
            .clearAndSetSemantics {
                role = Role.RadioButton
                contentDescription = description
                // Because clearAndSetSemantics drops the check image's semantics, this state is
                // the only way assistive services learn which entry is selected.
                toggleableState = if (selected) ToggleableState.On else ToggleableState.Off
            }
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = ShapesLocal.current.itemSpacing)
            .defaultMinSize(minHeight = ShapesLocal.current.minHeight)
    ) {
        val alignModifier = Modifier.align(Alignment.CenterVertically)
        Image(
            painter = icon,
            contentDescription = null,
            modifier = alignModifier,
        )
        // The same spacer sits on both sides of the label, and the label's weight(1f) pushes the
        // check mark to the row's end.
        val spacerModifier = Modifier.width(ShapesLocal.current.itemSpacing)
        Spacer(spacerModifier)
        Text(
            text = label,
            modifier = alignModifier.weight(1f),
            color = ColorsLocal.current.textDarkColor
        )
        Spacer(spacerModifier)
        // The check mark is drawn only on the selected entry.
        if (selected) {
            Image(
                painter = painterResource(id = R.drawable.haf_event_check),
                contentDescription = null,
                modifier = alignModifier
            )
        }
    }
}
