/*
 * Declares a Float composition local whose readers get 1.0f, supplied by the nested factory
 * object, when no ancestor provides a value.
 */
package talnolor

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

internal object DefaultScaleHolder {
  internal val DefaultScale: ProvidableCompositionLocal<Float> =
    compositionLocalOf(defaultFactory = DefaultScaleProvider)

  internal object DefaultScaleProvider : Function0<Float> {
    override fun invoke(): Float {
      return 1.0f
    }
  }
}
