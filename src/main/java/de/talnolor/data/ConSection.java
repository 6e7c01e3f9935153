package de.talnolor.data;

import talnolor.CollectionUtils;
import talnolor.RouteSection;
import talnolor.Segment2;
import talnolor.o96;
import talnolor.oo3;

/**
 * Serialization goes through SectionSerializer, which the companion's serializer() also returns.
 */
@o96(with = SectionSerializer.class)
public interface ConSection extends Segment2, RouteSection {
    final class SectionCompanion {
        public static final SectionCompanion instance = new SectionCompanion();

        public final oo3<ConSection> serializer() {
            return SectionSerializer.instance;
        }
    }

    /**
     * Shared companion giving static-style access to the serializer.
     */
    SectionCompanion Companion = SectionCompanion.instance;

    StyledLine getDeparture();

    PartialSearchContext getArrival();

    String getDepartureName();

    String getArrivalName();

    TrafficInformation getStops();

    boolean isCancelled();

    GisPoint getProduct();

    @Override
    RealtimeInfo getDepartureTime();

    @Override
    int getDurationMinutes();

    @Override
    RealtimeInfo getArrivalTime();

    @Override
    int getDistance();

    StyledProductIcon getIcon();

    String getName();

    TalnolorDataTypes.ConSectionType getType();

    /**
     * True for walking sections.
     */
    boolean isWalk();

    void setAttributes(GisData attributes);

    /**
     * True if this section covers only part of the trip.
     */
    boolean isPartial();

    GisData getAttributes();

    StopSequence getLocation();

    boolean isRealtime();

    StyledLine getDestination();

    int getIndex();

    final class ConSectionUtils {
        /**
         * Returns the first element of the section's location sequence, as picked by
         * CollectionUtils.first.
         */
        public static RealtimeInfo toPoint(ConSection conSection) {
            return CollectionUtils.first(conSection.getLocation());
        }
    }
}
