/*
 * Builds, in a static initializer, one placeholder stop and one placeholder Connection. The
 * connection has two sections, a default section and a journey section. Each section has its own
 * two-element stop sequence that repeats the same stop, at a location named "-". A tariff built
 * from 10000 and "EUR" and eco info are included. The remaining fields are fixed numbers, empty
 * lists, nulls or neutral enum values such as UNKNOWN and NO_INFO.
 */
package talnolor;

import de.talnolor.data.ConSection;
import de.talnolor.data.Connection;
import de.talnolor.data.DefaultConSection;
import de.talnolor.data.EcoInfo;
import de.talnolor.data.GisData;
import de.talnolor.data.PartialSearchContext;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.JourneyConSection;
import de.talnolor.data.Journey;
import de.talnolor.data.Location;
import de.talnolor.data.StyledLine;
import de.talnolor.data.RealtimeInfo;
import de.talnolor.data.StopSequence;
import de.talnolor.data.StyledProductIcon;
import de.talnolor.data.TariffData;
import de.talnolor.data.TotalPrice;

import java.util.Collections;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class SampleData {
    /**
     * A single shared instance: the same object fills both positions of both stop sequences below.
     */
    public static final RealtimeInfo sampleStop;
    /**
     * Holds the Connection assembled at the end of the initializer.
     */
    public static final Connection sampleJourney;

    static {
        final Location location = new Location("-");
        sampleStop = new RealtimeInfo(location);
        final TalnolorDataTypes.ConSectionType unknown = TalnolorDataTypes.ConSectionType.UNKNOWN;
        final RealtimeInfo[] arr1 = new RealtimeInfo[]{sampleStop, sampleStop};
        final List<RealtimeInfo> arr1Converted = CollectionsKt.listOf(arr1);
        final StopSequence sampleStopSequence = new StopSequence(null, arr1Converted);
        final StyledProductIcon sampleIcon = StyledProductIcon.IconFactory.create("", "", "");
        final StyledLine departure = new StyledLine();
        final StyledLine arrival = new StyledLine();
        // The default section takes the first stop sequence, an icon made from empty strings, and
        // two fresh StyledLine objects.
        final DefaultConSection defaultConSection1 = new DefaultConSection("-", unknown, sampleIcon, departure, arrival, sampleStopSequence, 10, 10,
                TalnolorDataTypes.ChangeRating.NO_INFO, 5, Collections.emptyList(), new GisData(), null, null, false, false, null);
        // The journey section wraps a freshly created Journey and its own two-stop sequence.
        final Journey journey = Journey.JourneyFactory.create();
        final TalnolorDataTypes.ConSectionType type = TalnolorDataTypes.ConSectionType.JOURNEY;
        final RealtimeInfo[] sStopArray = new RealtimeInfo[]{sampleStop, sampleStop};
        final List<RealtimeInfo> stopLists = CollectionsKt.listOf(sStopArray);
        final StopSequence sampleStopSequence2 = new StopSequence(null, stopLists);
        final JourneyConSection journeyConSection1 = new JourneyConSection(journey, type, sampleStopSequence2, 10, 10,
                TalnolorDataTypes.ChangeRating.NO_INFO, 5, Collections.emptyList(), new GisData(), false, null, null, new PartialSearchContext(null, null), false, false, null);
        final TalnolorDateTime date = new TalnolorDateTime(0);
        // Section order is default first, then journey.
        final ConSection[] arr2 = new ConSection[]{defaultConSection1, journeyConSection1};
        final List<ConSection> arr2List = CollectionsKt.listOf(arr2);
        final EcoInfo ecoInfo = new EcoInfo(3, 123.45d);
        final TariffData sampleTariff = new TariffData(Collections.emptyList(), new TotalPrice(10000, "EUR"), null, null, null, null, null,
                Collections.emptyList(), Collections.emptyList(), null, null, null, null, true, false);
        // Subscription states are NO, reservation state is UNKNOWN and the error type is OK, so
        // the sample reads as a plain, error-free connection.
        final Connection conn = new Connection(date, arr2List, 555, 0, 1123, 0, null, ecoInfo, null, null, null, -1, null, null,
                TalnolorDataTypes.ChangeRating.NO_INFO, TalnolorDataTypes.SubscriptionState.NO, TalnolorDataTypes.SubscriptionState.NO,
                sampleTariff, false, null, TalnolorDataTypes.ReservationState.UNKNOWN, null, null, false,
                TalnolorDataTypes.ConnectionErrorType.OK, true, false, Collections.emptyList(), Collections.emptyList());
        sampleJourney = conn;
    }

}
