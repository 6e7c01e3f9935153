package talnolor;

public final class HeaderOffsetAdapter extends HeaderAdapter.PositionShift {
    public final HeaderAdapter owner;

    public HeaderOffsetAdapter(HeaderAdapter owner, HeaderAdapter outer) {
        super(outer);
        this.owner = owner;
    }

    // Shifts positions by one while a header is present
    @Override
    public final int mapPosition(int i) {
        // Example: with a header, position 0 maps to 1.
        return (this.owner.header != null ? 1 : 0) + i;
    }
}
