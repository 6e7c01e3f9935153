@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import androidx.compose.foundation.layout.LayoutWeightElement

/**
 * Gives the element a weight of 1.0 among its weighted siblings and makes it fill the
 * space allocated to it.
 */
public fun Modifier.weight(): Modifier {
  require(1.0F > 0.0) { "invalid weight 1.0; must be greater than zero" }
  // fill = true makes the element occupy the whole share its weight allots.
  return this.then(
    LayoutWeightElement(
      fill = true,
    ),
  )
}
