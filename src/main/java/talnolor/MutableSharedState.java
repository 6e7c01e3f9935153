/*
 * Generic contract to emit or tryEmit T values, clear them, and expose asStateFlow.
 */
package talnolor;

public interface MutableSharedState<T> extends ug1, vg1<T> {
    jt6 asStateFlow();

    void clearValue();

    @Override
    Object emit(T obj, ch0<? super vg7> continuation);

    boolean tryEmit(T obj);
}
