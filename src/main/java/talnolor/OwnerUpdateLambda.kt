/*
 * Function that ignores its TemplateRegistry argument and calls update on the captured Owner.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import androidx.compose.ui.node.Owner

class OwnerUpdateLambda(private val owner: Owner) : (TemplateRegistry) -> Unit {
    override fun invoke(p1: TemplateRegistry) {
        owner.update()
    }
}
