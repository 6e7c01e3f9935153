/*
 * Compares the semantics nodes from delegate.q() with the previous per-node snapshots in
 * delegate.E and sends AccessibilityEvents through the delegate for what changed. Each id present
 * in both maps has every property checked. Some keys send dedicated events. Others only set
 * propertyChanged, which yields one TYPE_WINDOW_CONTENT_CHANGED event for that node after the
 * loop. delegate.I is rebuilt to hold only the entries used in this pass, and delegate.y is
 * reconciled with which nodes carry v76.d_3. Finally E, F and G are reset so the next run diffs
 * against this pass.
 */
package talnolor

import android.os.Build
import android.view.accessibility.AccessibilityEvent
import android.view.autofill.AutofillId
import android.view.contentcapture.ContentCaptureSession
import androidx.compose.ui.semantics.CustomAccessibilityAction

class SendSemanticsEventsTask(
        val delegate: androidx.compose.ui.platform.a
) : Runnable {
    override fun run() {
        val delegate = delegate
        delegate.d_3.f(true)
        // Refresh the semantics snapshots before comparing them
        with(delegate) {
            F(d_3.s.a(), F)
            G(d_3.s.a(), F)
        }
        // Each id is a key into both this map and currentSemanticsNodes; the later loops call q()
        // again instead of reusing this map.
        val newSemanticsNodes: Map<Int, SemanticsNodeBounds> = delegate.q()

        // This map is only cleared and refilled after every comparison, so all events in this run
        // compare against the previous run.
        val currentSemanticsNodes = delegate.E

        // The old entries move to newCopiesParents for lookup, and delegate.I starts empty. It
        // then ends up holding only entries added while handling v76.o or v76.p keys in this run.
        // Entries for other ids are dropped.
        val oldCopiesParents = delegate.I
        val newCopiesParents = ArrayList(oldCopiesParents)
        oldCopiesParents.clear()

        for (id in newSemanticsNodes.keys) {
            var propertyChanged = false
            // A node with no old snapshot gets no change event from this loop.
            val oldNode = currentSemanticsNodes[id] as androidx.compose.ui.platform.a.g? ?: continue
            // The !! holds because id comes from newSemanticsNodes.keys and the map's values are
            // non-null.
            val newNode = newSemanticsNodes[id]?.semanticsNode!!

            // Compare each property of the new node with the old copy
            newNode.d.forEach next@{ (key, value) ->
                var needsToSendThrottledEvents = false
                // Scroll properties get a scroll observation scope, reused or newly created
                if (key == v76.o || key == v76.p) {
                    // An entry from the previous run is reused. Otherwise u56 creates one and
                    // needsToSendThrottledEvents is set.
                    var currentNode = androidx.compose.ui.platform.c.f(id, newCopiesParents)
                    if (currentNode == null) {
                        currentNode = u56(id, oldCopiesParents)
                        needsToSendThrottledEvents = true
                    }
                    // Adding the entry before the when below is what lets the v76.o or v76.p
                    // branch look up the same id in oldCopiesParents with !!.
                    oldCopiesParents.add(currentNode)
                }
                // Unchanged values are skipped, except when an entry was just created. In that
                // case the v76.o or v76.p branch still runs once to fill the entry in.
                if (!needsToSendThrottledEvents &&
                        value == j76.a(oldNode.b, key)
                ) {
                    return@next
                }
                when {
                    // Both texts go through vz.B before comparing. On a difference, with
                    // delegate.t non-null and API 29 or higher, the new text is passed to qf0.a.e
                    // with the session and the node's AutofillId. A missing AutofillId throws and
                    // ends the whole run.
                    key == v76.s -> {
                        val oldText = j76.a(
                            oldNode.b,
                            v76.s
                        )?.let { vz.B(it) }
                        val newText = j76.a(
                            newNode.d,
                            v76.s
                        )?.let { vz.B(it) }
                        if (oldText != newText) {
                            val text = newText.toString()
                            val contentCapture = delegate.t
                            if (contentCapture != null) {
                                val sdkInt = Build.VERSION.SDK_INT
                                if (sdkInt >= 29) {
                                    val autofillId: AutofillId = contentCapture.a(newNode.g)
                                            ?: throw IllegalStateException("Invalid content capture ID")
                                    if (sdkInt >= 29) {
                                        qf0.a.e(contentCapture.a_4 as ContentCaptureSession, autofillId, text)
                                    }
                                }
                            }
                        }
                    }
                    // K is called with 8 only if the old snapshot already had v76.d_3. A first
                    // appearance is handled by the final loop, which calls K with 16 when the id
                    // enters delegate.y.
                    key == v76.d_3 -> {
                        val newStateDescription = value as String
                        if (oldNode.b.d(v76.d_3)) {
                            delegate.K(id, 8, newStateDescription)
                        }
                    }
                    // Sends a pair of events, CONTENT_CHANGE_TYPE_STATE_DESCRIPTION and then
                    // CONTENT_CHANGE_TYPE_UNDEFINED; the v76.c_3 branch sends the same pair.
                    key == v76.b_3 ||
                            key == v76.w -> {
                        androidx.compose.ui.platform.a.J(
                            delegate,
                            delegate.E(id),
                            AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED,
                            AccessibilityEvent.CONTENT_CHANGE_TYPE_STATE_DESCRIPTION,
                            8
                        )
                        androidx.compose.ui.platform.a.J(
                            delegate,
                            delegate.E(id),
                            AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED,
                            AccessibilityEvent.CONTENT_CHANGE_TYPE_UNDEFINED,
                            8
                        )
                    }
                    key == v76.c_3 -> {
                        androidx.compose.ui.platform.a.J(
                            delegate,
                            delegate.E(id),
                            AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED,
                            AccessibilityEvent.CONTENT_CHANGE_TYPE_STATE_DESCRIPTION,
                            8
                        )
                        androidx.compose.ui.platform.a.J(
                            delegate,
                            delegate.E(id),
                            AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED,
                            AccessibilityEvent.CONTENT_CHANGE_TYPE_UNDEFINED,
                            8
                        )
                    }
                    // TYPE_VIEW_SELECTED is sent only when the v76.q value's a equals 4 and v76.v
                    // is true. Its description and text come from a node rebuilt by q76 with true,
                    // each passed through n17.a with ",". Otherwise a single generic change or the
                    // usual pair is sent.
                    key == v76.v -> {
                        val info = j76.a(
                                newNode.h(),
                                v76.q
                        )
                        val isHeading = info != null && info.a == 4
                        if (isHeading) {
                            val isSelected = j76.a(
                                    newNode.h(),
                                    v76.v
                            )
                            if (isSelected == true) {
                                val event = delegate.m(
                                        delegate.E(id),
                                        AccessibilityEvent.TYPE_VIEW_SELECTED
                                )
                                val mergedNode =
                                        q76(newNode.a, true, newNode.c_3, newNode.d)
                                val mergedContentDescription =
                                    j76.a(
                                        mergedNode.h(),
                                        v76.a_4
                                    )?.let { n17.a(it, ",") }
                                val mergedText =
                                    j76.a(
                                        mergedNode.h(),
                                        v76.s
                                    )?.let { n17.a(it, ",") }
                                if (mergedContentDescription != null) {
                                    event.contentDescription = mergedContentDescription
                                }
                                if (mergedText != null) {
                                    event.text.add(mergedText)
                                }
                                delegate.H(event)
                            } else {
                                androidx.compose.ui.platform.a.J(
                                    delegate,
                                    delegate.E(id),
                                    AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED,
                                    AccessibilityEvent.CONTENT_CHANGE_TYPE_UNDEFINED,
                                    8
                                )
                            }
                        } else {
                            androidx.compose.ui.platform.a.J(
                                delegate,
                                delegate.E(id),
                                AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED,
                                AccessibilityEvent.CONTENT_CHANGE_TYPE_STATE_DESCRIPTION,
                                8
                            )
                            androidx.compose.ui.platform.a.J(
                                delegate,
                                delegate.E(id),
                                AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED,
                                AccessibilityEvent.CONTENT_CHANGE_TYPE_UNDEFINED,
                                8
                            )
                        }
                    }
                    // The cast checks only that value is a List; the element type is unchecked.
                    key == v76.a_4 -> {
                        val virtualNodeId = delegate.E(id)
                        @Suppress("UNCHECKED_CAST")
                        val contentDescription = value as List<String>
                        delegate.I(
                                virtualNodeId,
                                AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED,
                                AccessibilityEvent.CONTENT_CHANGE_TYPE_CONTENT_DESCRIPTION,
                                contentDescription
                        )
                    }
                    // Without c.i(newNode), only a CONTENT_CHANGE_TYPE_TEXT change is sent.
                    // Missing text on either side counts as empty.
                    key == v76.t -> {
                        if (androidx.compose.ui.platform.c.i(newNode)) {
                            val oldText: CharSequence =
                                    androidx.compose.ui.platform.a.v(oldNode.b) ?: ""
                            val newText: CharSequence =
                                    androidx.compose.ui.platform.a.v(newNode.d) ?: ""
                            val trimmedNewText = androidx.compose.ui.platform.a.Q(newText)
                            // Example: old "abcd", new "abXd" gives prefix 2 and suffix 1, so the
                            // event reports fromIndex 2, removedCount 1 and addedCount 1.
                            val length = oldText.length.coerceAtMost(newText.length)
                            var prefixLength = 0
                            while (prefixLength < length && oldText[prefixLength] == newText[prefixLength])
                                prefixLength++
                            var suffixLength = 0
                            // if everything is a prefix, adding a suffix will just extend it incorrectly
                            while (suffixLength < length - prefixLength &&
                                    oldText[oldText.length - 1 - suffixLength] ==
                                    newText[newText.length - 1 - suffixLength]
                            ) {
                                suffixLength++
                            }
                            // Capping the suffix keeps these counts non-negative. Example: old
                            // "aa", new "aaa" gives prefix 2 and no suffix, so 0 removed and 1
                            // added at index 2. Without the cap, the shared "a"s would be counted
                            // twice.
                            val beforeLength = oldText.length - suffixLength - prefixLength
                            val afterLength = newText.length - suffixLength - prefixLength
                            // These flags detect c.c switching from false to true, or from true to
                            // false, between oldNode.a and newNode. Both require c.i(oldNode.a).
                            // In either case, n builds the event from 0, 0 and the new length
                            // instead of the diff.
                            val isFocusTransition =
                                    (androidx.compose.ui.platform.c.i(oldNode.a) &&
                                            !androidx.compose.ui.platform.c.c(oldNode.a) &&
                                            androidx.compose.ui.platform.c.c(newNode))
                            val isFocusLossTransition =
                                    (androidx.compose.ui.platform.c.i(oldNode.a) &&
                                            androidx.compose.ui.platform.c.c(oldNode.a) &&
                                            !androidx.compose.ui.platform.c.c(newNode))
                            val event: AccessibilityEvent
                            if (isFocusTransition || isFocusLossTransition) {
                                event = delegate.n(
                                    delegate.E(id),
                                    0,
                                    0,
                                    newText.length,
                                    trimmedNewText
                                )
                            } else {
                                event = delegate.m(
                                    delegate.E(id),
                                    AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED
                                )
                                event.fromIndex = prefixLength
                                event.removedCount = beforeLength
                                event.addedCount = afterLength
                                event.beforeText = oldText
                                event.text.add(trimmedNewText)
                            }
                            event.className = "android.widget.EditText"
                            delegate.H(event)
                            // On a transition, the same event object is updated and sent again
                            // with v76.u's range. Example: 3 in the upper 32 bits gives fromIndex
                            // 3.
                            if (isFocusTransition || isFocusLossTransition) {
                                // The selection range packs the start into the upper 32 bits
                                val range = newNode.d.e(v76.u).a
                                event.fromIndex = (range shr 32).toInt()
                                event.toIndex = q37.a(range)
                                delegate.H(event)
                            }
                        } else {
                            androidx.compose.ui.platform.a.J(
                                delegate,
                                delegate.E(id),
                                AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED,
                                AccessibilityEvent.CONTENT_CHANGE_TYPE_TEXT,
                                8
                            )
                        }
                    }
                    // Missing text counts as empty, so the length passed to n is 0. Reading v76.u
                    // without a null check is fine here because the key comes from newNode.d
                    // itself.
                    key == v76.u -> {
                        val newText = androidx.compose.ui.platform.a.v(newNode.d)?.i ?: ""
                        val selection = newNode.d.e(v76.u)
                        val virtualNodeId = delegate.E(id)
                        val range = selection.a
                        delegate.H(
                            delegate.n(
                                virtualNodeId,
                                (range shr 32).toInt(),
                                q37.a(range),
                                newText.length,
                                androidx.compose.ui.platform.a.Q(newText)
                            )
                        )
                        delegate.L(newNode.g)
                    }
                    // Both the v76.o and v76.p values are copied onto this id's entry even when
                    // only one changed. The !! relies on the entry added for this id above.
                    key == v76.o ||
                            key == v76.p -> {
                        delegate.y(newNode.c_3)
                        val currentNode =
                                androidx.compose.ui.platform.c.f(id, oldCopiesParents)
                        currentNode!!
                        currentNode.m = j76.a(
                            newNode.d,
                            v76.o
                        )
                        currentNode.n = j76.a(
                            newNode.d,
                            v76.p
                        )
                        if (currentNode.D()) {
                            delegate.d_3.F.a(
                                currentNode,
                                delegate.J,
                                androidx.compose.ui.platform.b(delegate, currentNode)
                            )
                        }
                    }
                    // A true value sends TYPE_VIEW_FOCUSED before the generic change, while false
                    // sends only the change. These calls pass newNode.g, not id, to E.
                    key == v76.k -> {
                        val newFocusedState = value as Boolean
                        if (newFocusedState) {
                            delegate.H(delegate.m(delegate.E(newNode.g), AccessibilityEvent.TYPE_VIEW_FOCUSED))
                        }
                        androidx.compose.ui.platform.a.J(
                            delegate,
                            delegate.E(newNode.g),
                            AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED,
                            AccessibilityEvent.CONTENT_CHANGE_TYPE_UNDEFINED,
                            8
                        )
                    }
                    // Example: old labels A, B and new labels B, A, A give equal sets, so this
                    // counts as no change. With no old list, any non-empty new list counts as a
                    // change.
                    key == h76.q -> {
                        val configNodes = newNode.d.e(h76.q)
                        val oldNodes =
                                j76.a(
                                    oldNode.b,
                                    h76.q
                                )
                        if (oldNodes != null) {
                            // Actions with the same label count once, so the label sets are compared
                            val newLabels = LinkedHashSet<Any?>()
                            for (index in 0 until configNodes.size) {
                                newLabels.add((configNodes[index] as CustomAccessibilityAction).label)
                            }
                            val oldLabels = LinkedHashSet<Any?>()
                            for (index in 0 until oldNodes.size) {
                                oldLabels.add((oldNodes[index] as CustomAccessibilityAction).label)
                            }
                            propertyChanged =
                                    !(newLabels.containsAll(oldLabels) && oldLabels.containsAll(newLabels))
                        } else if (configNodes.isNotEmpty()) {
                            propertyChanged = true
                        }
                    }
                    // Two values count as the same when they are the identical object, or when
                    // both are x0 with equal a and their b fields are both null or both non-null.
                    // Example: equal a with old b null and new b set is a change.
                    value is x0<*> -> {
                        val action = value
                        val oldAction = j76.a(oldNode.b, key)
                        val isSameAction = if (action !== oldAction) {
                            if (oldAction is x0<*> && action.a == oldAction.a) {
                                val oldFunction = oldAction.b
                                val newFunction = action.b
                                (newFunction != null || oldFunction == null) &&
                                        (newFunction == null || oldFunction != null)
                            } else {
                                false
                            }
                        } else {
                            true
                        }
                        propertyChanged = !isSameAction
                    }
                    else -> {
                        // Any other key with a new value marks the node changed without a
                        // dedicated event.
                        propertyChanged = true
                    }
                }
            }

            // A property that only exists on the old node also counts as a change
            if (!propertyChanged) {
                propertyChanged = oldNode.b.any { !newNode.h().d(it.key) }
            }
            if (propertyChanged) {
                // Sends at most one generic change per node, however many properties set
                // propertyChanged.
                androidx.compose.ui.platform.a.J(
                    delegate,
                    delegate.E(id),
                    AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED,
                    AccessibilityEvent.CONTENT_CHANGE_TYPE_UNDEFINED,
                    8
                )
            }
        }

        // Ids whose node no longer has v76.d_3, or no longer exists, get K with 32 and the old
        // v76.d_3 value. That value is null when there was no old snapshot.
        val stateChanges = dg<Int>()
        for (id in delegate.y) {
            val node = delegate.q()[id]?.semanticsNode
            if (node?.h()?.d(v76.d_3) == true) {
                continue
            }
            stateChanges.add(id)
            val oldNode = currentSemanticsNodes[id] as androidx.compose.ui.platform.a.g?
            val stateDescription: String? =
                    oldNode?.b?.let {
                        j76.a(
                            it,
                            v76.d_3
                        )
                    }
            delegate.K(id, 32, stateDescription)
        }
        // Removal waits until iteration over delegate.y ends, so the set is not modified while it
        // is being iterated.
        for (index in 0 until stateChanges.k) {
            delegate.y.remove(stateChanges.j[index])
        }

        // Ids missing from q() lose their snapshot here, and are treated as new if they come back.
        currentSemanticsNodes.clear()

        for ((id, wrapper) in delegate.q().entries) {
            val config = wrapper.semanticsNode.h()
            // add is true only for ids not yet in delegate.y, so K with 16 is sent once until the
            // loop above removes the id.
            if (config.d(v76.d_3) && delegate.y.add(id)) {
                delegate.K(id, 16, wrapper.semanticsNode.d.e(v76.d_3))
            }
            currentSemanticsNodes[id] =
                    androidx.compose.ui.platform.a.g(
                        wrapper.semanticsNode,
                        delegate.q()
                )
        }
        delegate.F =
                androidx.compose.ui.platform.a.g(
                    delegate.d_3.s.a(),
                    delegate.q()
                )
        delegate.G = false
    }
}
