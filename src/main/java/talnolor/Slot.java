package talnolor;

/** A slot holding one int value (see CacheKeyUtils.createSlot). */
public final class Slot {

    public final int value;

    public Slot(int value) {
        this.value = value;
    }
}
