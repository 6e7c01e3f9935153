/*
 * Immutable holder of two objects. The no-argument constructor fills both slots with
 * RoomDispatchers.INSTANCE.
 */
package talnolor;

public final class ObjectPair {
    public final Object first;
    public final Object second;

    public ObjectPair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public ObjectPair() {
        this(RoomDispatchers.INSTANCE, RoomDispatchers.INSTANCE);
    }
}
