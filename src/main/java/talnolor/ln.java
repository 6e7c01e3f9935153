package talnolor;

public interface ln {
    /**
     * Suspending call: the result comes through the continuation.
     */
    Object Z(us3 coordinates, fo1<ss5> boundsProvider, ch0<? super vg7> continuation);
}
