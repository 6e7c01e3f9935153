/*
 * Renders one event as a padded horizontal row with an optional picture on the left, then a column
 * holding the bold event name and a second line that joins a formatted date-time with the location
 * name. The picture is the model's observed image once one has loaded; otherwise it is an icon
 * resource the provider maps from the event. Padding, spacing, colour and text style all come from
 * the local style composition values, so the row follows whatever theme is provided above it.
 */
package talnolor

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.talnolor.android.R
import de.talnolor.style.ColorsLocal
import de.talnolor.style.ShapesLocal
import de.talnolor.style.TypographyLocal
import de.talnolor.utils.EventResourceProvider
import de.talnolor.utils.StringUtils

/**
 * The picture box is 45 dp wide and 35 dp high, as these constants feed Modifier.size in that
 * order.
 */
private const val EVENT_ICON_SIZE = 45f
private const val EVENT_ROW_HEIGHT = 35f

@Composable
fun EventItem(
    modifier: Modifier = Modifier,
    eventResourceProvider: EventResourceProvider,
    eventModel: EventModel
) {
    // The event is cached against the eventModel key and is re-read only when a different key is
    // passed in.
    val event = remember(eventModel) { eventModel.event }

    Row(
        modifier = modifier.padding(
            vertical = ShapesLocal.current.verticalPadding,
            horizontal = ShapesLocal.current.horizontalPadding
        ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A loaded event image takes precedence over the provider's icon; an icon id of 0 means no icon
        val eventImage = eventModel.image.observeAsState().value
        // Remembering the painter per bitmap avoids building a new BitmapPainter on every
        // recomposition; it stays null until the LiveData emits an image.
        val imagePainter = eventImage?.let { remember(it) { BitmapPainter(it) } }
        val painter = imagePainter ?: eventResourceProvider.getIconResId(event)
            .takeIf { it != 0 }
            ?.let { painterResource(it) }
        // With neither an image nor an icon, no Image is drawn, but the spacer below is still
        // added, so the text keeps its indent.
        if (painter != null) {
            Image(
                painter = painter,
                contentDescription = null,
                modifier = Modifier.size(EVENT_ICON_SIZE.dp, EVENT_ROW_HEIGHT.dp)
            )
        }
        Spacer(Modifier.width(ShapesLocal.current.iconSpacing))

        Column {

            Text(text = event.name, fontWeight = FontWeight.Bold)
            val context = LocalContext.current
            val dateTimeString = StringUtils.getNiceTime(context, event.dateTime)
            val combinedNameAndDate = stringResource(
                R.string.haf_event_text_location,
                dateTimeString,
                event.location.name
            )
            val typography = TypographyLocal.current
            Text(
                text = combinedNameAndDate,
                color = ColorsLocal.current.primaryDarkColor,
                style = typography.t5Style
            )
        }
    }
}
