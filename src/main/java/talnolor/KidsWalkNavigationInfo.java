/*
 * Builds the list entry for a walking leg in kids navigation. The title is the departure location
 * of the walk. The details describe the next section's product line and its arrival stop time, and
 * a duration line shows the walk's minutes.
 */
package talnolor;

import android.content.Context;
import android.text.SpannableStringBuilder;

import de.talnolor.android.R;
import de.talnolor.data.ConSection;
import de.talnolor.utils.TalnolorTextUtils;
import de.talnolor.utils.ProductResourceProvider;
import de.talnolor.utils.StringUtils;

public final class KidsWalkNavigationInfo extends ListViewModel {
    public KidsWalkNavigationInfo(Context context, ConSection conSection, ConSection conSection2, ProductResourceProvider productResourceProvider, ResourceHolder resourceHolder) {
        title = conSection.getDepartureTime().location.getName();
        // Strings come from the holder's context, while the passed context goes only to
        // addDetails.
        Context resContext = resourceHolder.context;
        subtitle = resContext.getText(R.string.haf_kids_navigate_walk_to_station);
        icon = productResourceProvider.getDrawable();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // The product line text is appended first, followed by the sentence with the next
        // section's arrival stop time.
        new ProductLineFormatter(resContext, conSection2).appendTo(spannableStringBuilder);
        spannableStringBuilder.append(resContext.getString(R.string.haf_kids_navigate_afterstation_product_text, StringUtils.getStopTime(resContext, conSection2.getArrivalTime().getTime(), true)));
        details = spannableStringBuilder;
        // A duration of -1 is shown as 0 minutes.
        durationInfo = TalnolorTextUtils.fromHtml(resContext.getString(R.string.haf_kids_navigate_additional_duration, Integer.valueOf(conSection.getDurationMinutes() == -1 ? 0 : conSection.getDurationMinutes())));
        addDetails(context, conSection, resContext.getText(R.string.haf_kids_navigate_walk_details));
    }
}
