/*
 * Holds per-container-type results in insertion order, for the given key and available containers.
 */
package talnolor

class ContainerResults(val key: String?, val availableContainers: Collection<ViewNavigation.ContainerType>) {
    val results = LinkedHashMap<ViewNavigation.ContainerType, ViewNavigation.ContainerResult>()

    fun putMainResult(action: () -> ViewNavigation.ContainerResult) {
        // When MAIN is unavailable, the action is never invoked.
        if (ViewNavigation.ContainerType.MAIN in availableContainers) {
            results.put(ViewNavigation.ContainerType.MAIN, action())
        }
    }
}
