package talnolor;

/**
 * An immutable span from start to end, tagged with a kind and a value.
 */
public final class Segment {

    public final int kind;
    public final Object value;
    public final int start;
    public final int end;

    // A leg of a request for its cache key (see SegmentCollector): the request's kind and the
    // leg's ends, and once completed, when it starts.
    public String type;
    public String origin;
    public String destination;
    public String date;
    public String time;

    public Segment(int kind, int start, int end, Object obj) {
        this.kind = kind;
        value = obj;
        this.start = start;
        this.end = end;
    }

    public Segment(String type, String origin, String destination) {
        this(0, 0, 0, null);
        this.type = type;
        this.origin = origin;
        this.destination = destination;
    }
}
