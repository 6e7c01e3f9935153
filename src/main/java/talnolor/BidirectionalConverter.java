package talnolor;

/**
 * Supplies transforms in both directions between T and the animation value type V.
 */
public interface BidirectionalConverter<T, V extends AnimationValue> {
    Transform<T, V> forward();

    Transform<V, T> reverse();
}
