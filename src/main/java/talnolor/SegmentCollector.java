package talnolor;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import de.talnolor.data.Location;

/**
 * Splits a request into the legs its cache keys are made of (see CacheKeyUtils.fillCacheKeys).
 */
final class SegmentCollector {

    private SegmentCollector() {
    }

    /**
     * One segment per leg: a connection request runs from its start over its via stops to its
     * target; any other request gives one segment from its start location.
     */
    static void collect(List<Segment> segments, Request request) {
        List<Location> stops = new ArrayList<>();
        stops.add(request.getStartLocation());
        if (request instanceof ConnectionRequest) {
            ConnectionRequest connection = (ConnectionRequest) request;
            for (Location via : connection.getVias()) {
                if (via != null) {
                    stops.add(via);
                }
            }
            stops.add(connection.getTargetLocation());
        }
        String type = request.getClass().getSimpleName();
        if (stops.size() == 1) {
            segments.add(new Segment(type, name(stops.get(0)), ""));
        }
        for (int i = 1; i < stops.size(); i++) {
            segments.add(new Segment(type, name(stops.get(i - 1)), name(stops.get(i))));
        }
    }

    /**
     * Gives every segment the date and time of the request ([date] when one is given; none for
     * "now"). Names found in [ids] are replaced by their id, so that a renamed station keeps its key.
     */
    static void complete(List<Segment> segments, TalnolorDateTime date, Request request, Map ids) {
        TalnolorDateTime when = date != null ? date : request.getDate();
        for (Segment segment : segments) {
            if (ids != null) {
                segment.origin = idOf(ids, segment.origin);
                segment.destination = idOf(ids, segment.destination);
            }
            segment.date = when == null ? "" : when.getDateTime().toLocalDate().toString();
            segment.time = when == null ? "" : when.getDateTime().format(DateTimeFormatter.ofPattern("HH:mm"));
        }
    }

    private static String idOf(Map ids, String name) {
        Object id = ids.get(name);
        return id != null ? id.toString() : name;
    }

    private static String name(Location location) {
        return location == null ? "" : location.getName();
    }
}
