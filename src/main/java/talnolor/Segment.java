package talnolor;

/**
 * An immutable span from start to end, tagged with a kind and a value.
 */
public final class Segment {

    public final int kind;
    public final Object value;
    public final int start;
    public final int end;

    public Segment(int kind, int start, int end, Object obj) {
        this.kind = kind;
        value = obj;
        this.start = start;
        this.end = end;
    }
}
