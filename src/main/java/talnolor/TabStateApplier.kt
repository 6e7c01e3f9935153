/*
 * Decides which action each navigation target should take and applies only the changes in one
 * fragment transaction. The result maps of the current key's stacks and then the available
 * containers are merged, scanning from the end so that later entries win for each target. The scan
 * stops once the map holds as many entries as there are keys. Each target whose action differs
 * from holder.currentState is attached or removed, and afterwards currentState is replaced by the
 * new map.
 */
package talnolor

class TabStateApplier(val owner: ViewNavigation) : Runnable {
    override fun run() {
        val screenNavigation = owner
        // Cleared first, so a request arriving during this pass schedules another one.
        screenNavigation.updatePending = false

        val current = mutableMapOf<ViewNavigation.Target, ViewNavigation.Action>()
        val tabsAvailable = screenNavigation.containers.asCollection()
        val tabsPresent = screenNavigation.stacksByKey[screenNavigation.currentKey]?.stacks.orEmpty()
        val combined = tabsPresent + tabsAvailable
        if (combined.isNotEmpty()) {
            // walk from the top-most stack down until every key has a state
            val iterator = combined.listIterator(combined.size)
            while (iterator.hasPrevious()) {
                val results = iterator.previous().results
                for ((key, value) in results) {
                    if (!current.containsKey(key)) {
                        current.put(key, value)
                    }
                }

                if (current.size >= screenNavigation.keys.size) {
                    iterator.next()
                    val toBeRemoved = combined.size - iterator.nextIndex()
                    if (toBeRemoved > 0) {
                        val removed = ArrayList<Any?>(toBeRemoved)
                        while (iterator.hasNext()) {
                            removed.add(iterator.next())
                        }
                    }
                    break
                }
            }
        }

        val listener = StationBoardJourneyUpdater(screenNavigation)

        val holder = screenNavigation.tabStateHolder
        val fragmentManager = holder.fragmentManager
        val transaction = fragmentManager.beginTransaction()

        val targetIter = current.iterator()
        val previousStates = holder.currentState

        while (targetIter.hasNext()) {
            val (target, action) = targetIter.next()
            val handler = holder.handlers[target] ?: continue
            val previousState = previousStates[target]
            // A target whose action is unchanged is left alone, which keeps the transaction
            // limited to real changes.
            if (previousState == action) continue

            when (action) {
                is ViewNavigation.Action.Attach -> {
                    // prepare runs only when leaving Remove, and finish only when entering it.
                    if (previousState == ViewNavigation.Action.Remove) {
                        handler.prepare()
                    }

                    transaction.e(action.containerId, handler.progress)
                }

                is ViewNavigation.Action.Remove -> {
                    if (previousState != ViewNavigation.Action.Remove) {
                        handler.finish()
                    }
                    val fragment = fragmentManager.findFragmentById(handler.progress)
                    if (fragment != null) {
                        transaction.n(fragment)
                    }
                }
            }
        }

        // The updater runs after the transaction commits.
        transaction.runOnCommit(TransactionFinishListener(listener))
        transaction.h()

        previousStates.clear()
        previousStates.putAll(current)

        // The listener is enabled when the key has changed or the current key has more than one
        // stack. For example, with the same key and two stacks it is enabled, and with the same
        // key and one stack it is disabled.
        screenNavigation.stateListener.setEnabled(
            screenNavigation.currentKey != screenNavigation.previousKey
                 || screenNavigation.stacksByKey[screenNavigation.currentKey]?.stacks?.size ?: 0 > 1
        )
    }
}
