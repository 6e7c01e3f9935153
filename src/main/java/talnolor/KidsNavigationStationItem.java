/*
 * Builds the display model for one journey section in kids navigation. The constructor first fills
 * the inherited fields from the section and the resolver: drawable, product, instruction,
 * destination and station label. It then builds a run of product badges for the other journeys in
 * the section's frequency. When the platform-at-top option is set, it also builds a platform text.
 * getUniqueJourneys lists those other journeys by distinct product name and destination. refresh
 * rebuilds the station label with the same platform flag.
 */
package talnolor;

import de.talnolor.app.MainConfig;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Pair;

import de.talnolor.android.R;
import de.talnolor.data.Frequency;
import de.talnolor.data.Journey;
import de.talnolor.data.JourneyConSection;
import de.talnolor.data.LegDetails;
import de.talnolor.data.RealtimeInfo;
import de.talnolor.data.StyledProductIcon;
import de.talnolor.utils.ProductResourceProvider;

import java.util.ArrayList;
import java.util.List;

public final class KidsNavigationStationItem extends ListViewModel {
    public final JourneyConSection section;
    public final NavigationResolver resolver;
    /**
     * Read once from MainConfig in the constructor and kept, so refresh passes the same choice to
     * createStationLabel.
     */
    public final boolean platformAtTop;

    public KidsNavigationStationItem(JourneyConSection journeyConSection, ProductResourceProvider productResourceProvider, KidsResolver kidsResolver) {
        Spanned spannableText = null;
        // Defaults to false. In that case createStationLabel receives true and no platformText is
        // built.
        boolean platformAtTop = MainConfig.instance.getBoolean("KIDS_NAVIGATION_PLATFORM_AT_TOP", false);
        this.section = journeyConSection;
        this.resolver = kidsResolver;
        this.platformAtTop = platformAtTop;
        this.drawable = productResourceProvider.getDrawable();
        Journey journey = journeyConSection.getJourney();
        this.product = journey.product;
        Context context = kidsResolver.context;
        this.instruction = context.getString(R.string.haf_kids_navigate_enter_station_instruction, journeyConSection.getName());
        this.destination = journey.destination;
        // The flag is inverted: the label receives true exactly when the platform is not placed at
        // the top.
        this.stationLabel = kidsResolver.createStationLabel(this.section, !platformAtTop);
        SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder();
        Frequency frequency = journey.frequency;
        if (frequency != null) {
            // Holds the icon keys already shown. It starts with this section's own icon key, so
            // journeys with that key get no badge.
            ArrayList arrayList = new ArrayList();
            arrayList.add(journeyConSection.getIcon().key);
            for (Journey journey2 : frequency.journeys) {
                LegDetails product2 = journey2.product;
                // Each distinct icon key yields at most one badge, in frequency order. For
                // example, with own key A and frequency keys B, A, B, only one badge is added, for
                // B.
                if (!arrayList.contains(product2.icon.key)) {
                    StyledProductIcon icon = product2.icon;
                    arrayList.add(icon.key);
                    // Puts one space between badges, with no leading space before the first.
                    if (spannableStringBuilder2.length() > 0) {
                        spannableStringBuilder2.append(" ");
                    }
                    ProductResourceProvider resourceProvider = new ProductResourceProvider(context, product2);
                    ProductSignet.Builder signetBuilder = new ProductSignet.Builder(context);
                    signetBuilder.setColors(resourceProvider.getBackgroundColor(), resourceProvider.getForegroundColor(), resourceProvider.getBorderColor());
                    signetBuilder.backgroundResourceKey = resourceProvider.getBackgroundResourceKey();
                    signetBuilder.bold = MainConfig.instance.getBoolean("PRODUCT_SIGNETS_BOLD_TEXT", false);
                    // Width and height come from the same dimension and padding is zero, so every
                    // badge has the same square size.
                    int width = context.getResources().getDimensionPixelSize(R.dimen.haf_mini);
                    int height = context.getResources().getDimensionPixelSize(R.dimen.haf_mini);
                    signetBuilder.width = width;
                    signetBuilder.height = height;
                    signetBuilder.verticalPadding = signetBuilder.horizontalPadding = 0;
                    BadgeSpan badgeSpan = new BadgeSpan(context, signetBuilder, null);
                    int start = spannableStringBuilder2.length();
                    // The key text is appended, and the BadgeSpan is attached to exactly the
                    // characters just added.
                    spannableStringBuilder2.append(icon.key);
                    // 33 equals Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted later at either
                    // edge is not covered by the span.
                    spannableStringBuilder2.setSpan(badgeSpan, start, spannableStringBuilder2.length(), 33);
                }
            }
        }
        // Stays empty when there is no frequency or when every journey shares an icon key already
        // present.
        this.productIcons = spannableStringBuilder2;
        // platformText is assigned only in this branch. With the option off, the constructor never
        // sets it.
        if (this.platformAtTop) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            ArrayList<Pair<String, RealtimeInfo>> platformEntries = KidsResolver.findPlatformEntries(journeyConSection);
            // Looks up the platform for the first stop's location name among the section's
            // platform entries.
            int findPlatformIndex = KidsResolver.findPlatformIndex(journeyConSection.getStops().get(0).location.getName(), platformEntries);
            // An index equal to or above the entry count counts as not found and leaves the
            // platform text empty.
            if (findPlatformIndex < platformEntries.size()) {
                spannableText = kidsResolver.createPlatformSpan(((RealtimeInfo) ((Pair) platformEntries.get(findPlatformIndex)).second).getPlatform());
            }
            // A null span from createPlatformSpan also leaves the platform text empty.
            if (spannableText != null) {
                spannableStringBuilder.append(spannableText);
            }
            this.platformText = spannableStringBuilder;
        }
    }

    @Override
    public List<Journey> getUniqueJourneys() {
        Frequency frequency = this.section.getJourney().frequency;
        // Returns null, not an empty list, when the journey has no frequency.
        if (frequency == null) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        ArrayList<Journey> arrayList2 = new ArrayList<>();
        // Starts with this section's name plus destination, so journeys matching the shown one are
        // left out. Keys are plain concatenations: name "S1" and destination "Airport" give
        // "S1Airport".
        arrayList.add(this.section.getName() + this.section.getJourney().destination);
        for (Journey journey : frequency.journeys) {
            // Keeps only the first journey for each product-name-plus-destination key, in
            // frequency order.
            if (!arrayList.contains(journey.product.name + journey.destination)) {
                arrayList2.add(journey);
                arrayList.add(journey.product.name + journey.destination);
            }
        }
        return arrayList2;
    }

    @Override
    public void refresh() {
        boolean z = true;
        // The constructor always stores a KidsResolver in this field, and this cast relies on
        // that.
        KidsResolver kidsResolver = (KidsResolver) this.resolver;
        JourneyConSection journeyConSection = this.section;
        // Uses the same inversion as the constructor: the label flag is true exactly when the
        // platform is not at the top.
        if (this.platformAtTop) {
            z = false;
        }
        this.stationLabel = kidsResolver.createStationLabel(journeyConSection, z);
    }
}
