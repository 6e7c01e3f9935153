/*
 * Kotlin mutable property of a receiver whose setter also works as a two-argument function
 * returning Unit.
 */
package talnolor;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.reflect.KMutableProperty;
import kotlin.reflect.KProperty1;

public interface PropertyAccessor<T, V> extends KMutableProperty<V>, KProperty1<T, V> {

    SetterHolder<T, V> getSetter();

    interface SetterHolder<T, V> extends KMutableProperty.Setter<V>, Function2<T, V, Unit> {
    }
}
