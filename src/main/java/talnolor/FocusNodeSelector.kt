/*
 * Exposes resolveFocusTarget as a function value over focus target nodes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import androidx.compose.ui.focus.FocusTargetNode

internal val FocusNodeSelector: (FocusTargetNode) -> Any? = { resolveFocusTarget(it) }
