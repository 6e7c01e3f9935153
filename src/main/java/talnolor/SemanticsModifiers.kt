/*
 * Extends a Modifier chain with semantics. appendSemantics adds the given properties, merging
 * descendants when asked, and clearAndSetSemantics replaces descendant semantics with the given
 * ones. idCounter is a shared atomic counter starting at zero.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import androidx.compose.ui.semantics.AppendedSemanticsElement
import androidx.compose.ui.semantics.ClearAndSetSemanticsElement
import java.util.concurrent.atomic.AtomicInteger

@JvmField
val idCounter = AtomicInteger(0)

fun Modifier.appendSemantics(mergeDescendants: Boolean, properties: SemanticsPropertyReceiver.() -> Unit): Modifier = this.then(AppendedSemanticsElement(properties, mergeDescendants))

fun Modifier.clearAndSetSemantics(properties: SemanticsPropertyReceiver.() -> Unit): Modifier = this.then(ClearAndSetSemanticsElement(properties))
