package talnolor;

final class SlotConstants {

    /** The size of a slot that is given none. */
    static final int DEFAULT_SIZE = 1;

    private SlotConstants() {
    }
}
