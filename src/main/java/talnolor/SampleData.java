package talnolor;

import de.talnolor.data.ConSection;
import de.talnolor.data.Connection;
import de.talnolor.data.DefaultConSection;
import de.talnolor.data.EcoInfo;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.JourneyConSection;
import de.talnolor.data.Journey;
import de.talnolor.data.Location;
import de.talnolor.data.StyledLine;
import de.talnolor.data.Price;
import de.talnolor.data.RealtimeInfo;
import de.talnolor.data.StopSequence;
import de.talnolor.data.StyledProductIcon;
import de.talnolor.data.TariffData;

import java.util.List;

/**
 * Fixed placeholder data: one connection of two sections, each with two copies of the same dummy
 * stop.
 */
public final class SampleData {
    public static final RealtimeInfo sampleStop;
    public static final SampleHelper sampleHelper;
    public static final Connection sampleJourney;
    public static final SampleCreator sampleCreator;

    static {
        final Object sStop = RealtimeInfo.Companion;
        final Object loc = Location.Companion;
        // Dummy stop named "-"; every other field is zero, null or false.
        final Location location = new Location("-");
        sampleStop = new RealtimeInfo(location);
        final TalnolorDataTypes.ConSectionType unknown = TalnolorDataTypes.ConSectionType.UNKNOWN;
        final Object stopSequence = StopSequence.Companion;
        final RealtimeInfo[] arr1 = new RealtimeInfo[]{sampleStop, sampleStop};
        final List<RealtimeInfo> arr1Converted = ListUtils.listOf(arr1);
        // The final int argument is a bit mask saying which arguments use defaults, as is the last
        // argument of the other constructors here.
        final StopSequence sampleStopSequence = new StopSequence(null, arr1Converted);
        final StyledProductIcon sampleIcon = StyledProductIcon.IconFactory.create("", "", "");
        final StyledLine departure = new StyledLine();
        final StyledLine arrival = new StyledLine();
        final Object defaultConSection = DefaultConSection.Companion;
        // Placeholder section of unknown type, with 10 and 10 as times and 5 as a further count.
        final DefaultConSection defaultConSection1 = new DefaultConSection("-", unknown, sampleIcon, departure, arrival, sampleStopSequence, 10, 10, null, 5, null, null, null, null, null, false, false, null, 523520);
        final Object journeyConSection = JourneyConSection.Companion;
        final Journey journey = Journey.JourneyFactory.create();
        final TalnolorDataTypes.ConSectionType type = TalnolorDataTypes.ConSectionType.JOURNEY;
        final RealtimeInfo[] sStopArray = new RealtimeInfo[]{sampleStop, sampleStop};
        final List<RealtimeInfo> stopLists = ListUtils.listOf(sStopArray);
        final StopSequence sampleStopSequence2 = new StopSequence(null, stopLists);
        // Journey section built with a fresh stop sequence of its own, not the one above, though
        // both have the same content.
        final JourneyConSection journeyConSection1 = new JourneyConSection(journey, type, sampleStopSequence2, 10, 10, null, 5, null, null, false, null, null, null, false, 65440);
        final TalnolorDateTime date = new TalnolorDateTime(0);
        final ConSection[] arr2 = new ConSection[]{defaultConSection1, journeyConSection1};
        final List<ConSection> arr2List = ListUtils.listOf(arr2);
        final EcoInfo ecoInfo = new EcoInfo(3, 123.45d);
        final Object tariff = TariffData.Companion;
        // Price of 10000 with currency EUR.
        final TariffData sampleTariff = new TariffData(new Price(10000, "EUR", 26), 32765);
        // Sample connection at time 0 containing the two sections above, with eco info and tariff.
        final Connection conn = new Connection(date, arr2List, 555, 0, 1123, 0, null, ecoInfo, null, null, null, 0, null, null, null, sampleTariff, false, null, null, null, null, false, false, null, null, 536739648);
        sampleJourney = conn;
        sampleHelper = new SampleHelper();
        sampleCreator = new SampleCreator();
    }

}
