package talnolor;

/**
 * A property with a getter and a delegate.
 */
public interface lo3<V> extends ko3<V>, fo1<V> {
    V get();

    Object getDelegate();

    lo3.a<V> getGetter();

    interface a<V> extends ko3.a<V>, fo1<V> {
    }
}
