/*
 * A Kotlin property that is also a no-argument function yielding its value, with access to its
 * delegate and getter.
 */
package talnolor;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KProperty;

public interface lo3<V> extends KProperty<V>, Function0<V> {
    V get();

    Object getDelegate();

    lo3.a<V> getGetter();

    interface a<V> extends KProperty.Getter<V>, Function0<V> {
    }
}
