/*
 * Wraps a pair of conversion functions as a Compose TwoWayConverter between a value type and its
 * animation vector, without adding any logic of its own.
 */
package talnolor

import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.TwoWayConverter

class VectorConverter<T, V : AnimationVector>(
    convertToVector: (T) -> V,
    convertFromVector: (V) -> T,
) : TwoWayConverter<T, V> {
    override val convertToVector: (T) -> V = convertToVector
    override val convertFromVector: (V) -> T = convertFromVector
}
