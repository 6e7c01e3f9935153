package talnolor;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

/**
 * A mutable property whose setter can also be called as a two-argument function.
 */
public interface PropertyAccessor<T, V> extends MutableProperty<T, V>, KProperty1 {

    SetterHolder<T, V> getSetter();

    interface SetterHolder<T, V> extends Setter<V>, Function2<T, V, Unit> {
    }
}
