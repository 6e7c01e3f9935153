package talnolor

/**
 * Removes from a scope's tracked instances every entry recorded under another instance id, and
 * unregisters the scope from observing those elements.
 */
private class ScopeInvalidationLambda(
    val scope: RecomposeScopeRecord,
    val instanceId: Int,
    val table: IdentityIntMap,
) : (CompositionTarget) -> Unit {

    override fun invoke(composition: CompositionTarget) {
        // Only act while the scope still uses this instance id and still tracks this table.
        if (scope.activeInstanceId == instanceId && table == scope.trackedInstances && composition is TrackingComposition) {
            val vector = table.keys
            val values = table.values
            val size = table.size
            // Counts kept entries; survivors are compacted in place in their original order.
            var destinationIndex = 0
            for (index in 0 until size) {
                val element = vector[index] as Any
                val value = values[index]

                // Entries recorded for another instance id are removed from the table.
                val shouldRemoveEntry = value != instanceId
                if (shouldRemoveEntry) {
                    composition.observations.remove(element, scope)
                    // Only ScopeOwner elements have derived-state and tracked-state bookkeeping to
                    // clean up.
                    val residentModeratedInstance = element as? ScopeOwner
                    if (residentModeratedInstance != null) {
                        if (!(composition.observations.contains(residentModeratedInstance))) {
                            // No scope observes this state any more
                            composition.derivedStates.removeScope(residentModeratedInstance)
                        }

                        // Also drop the state from the scope's tracked states.
                        val residentModerated = scope.trackedStates
                        if (residentModerated != null) {
                            val anchors = residentModerated.values
                            val keys = residentModerated.keys
                            // This is the current size, not a value; the shift copies up to it.
                            val valueToRemove = residentModerated.size
                            val valueToRemoveIndex = residentModerated.find(residentModeratedInstance)
                            // A negative index means the state is not tracked and nothing changes.
                            if (valueToRemoveIndex >= 0) {
                                // Shift the later entries down over the removed one.
                                anchors.copyInto(
                                    anchors,
                                    valueToRemoveIndex,
                                    valueToRemoveIndex + 1,
                                    valueToRemove,
                                )
                                keys.copyInto(
                                    keys,
                                    valueToRemoveIndex,
                                    valueToRemoveIndex + 1,
                                    valueToRemove,
                                )
                                // Example: size 4, found at 1: entries 2..3 move to 1..2, slot 3
                                // is cleared, size becomes 3.
                                anchors[valueToRemove - 1] = null
                                keys[valueToRemove - 1] = null
                                residentModerated.size = valueToRemove - 1
                            }
                            // Once the last tracked state is gone the whole record is released.
                            if (residentModerated.size == 0) {
                                scope.trackedStates = null
                            }
                        }
                    }
                }

                if (!shouldRemoveEntry) {
                    // Keep this entry, compacting it to the destination index.
                    if (destinationIndex != index) {
                        vector[destinationIndex] = element
                        values[destinationIndex] = value
                    }
                    destinationIndex++
                }
            }

            // Clear the slots left behind after compacting.
            for (index in destinationIndex until size) {
                vector[index] = null
            }
            // Only the first destinationIndex slots stay live.
            table.size = destinationIndex

            // Note: only delete if completely empty
            if (destinationIndex == 0) {
                scope.trackedInstances = null
            }
        }
    }
}
