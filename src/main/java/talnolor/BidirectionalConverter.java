/*
 * Pairs a function from values to animation vectors with the function going back.
 */
package talnolor;

import androidx.compose.animation.core.AnimationVector;
import kotlin.jvm.functions.Function1;

public interface BidirectionalConverter<T, V extends AnimationVector> {
    Function1<T, V> forward();

    Function1<V, T> reverse();
}
