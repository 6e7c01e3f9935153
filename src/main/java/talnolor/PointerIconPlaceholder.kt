/*
 * A stateless PointerIcon: any two instances of exactly this class are equal, and toString reports
 * a null icon.
 */
package talnolor

import androidx.compose.ui.input.pointer.PointerIcon

class PointerIconPlaceholder : PointerIcon {

    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        PointerIconPlaceholder::class.java != other?.javaClass -> false
        else -> true
    }

    override fun hashCode(): Int = throw NullPointerException()

    override fun toString(): String = "AndroidPointerIcon(pointerIcon=null)"
}
