/*
 * Replaces the owner's service-area task: detaches and clears any current one, then creates,
 * stores and starts a new one.
 */
package talnolor

class MapServiceAreaTask(
    private val owner: MapServiceAreaOwner,
    private val query: String
) :
    Runnable {
    public override fun run() {
        val viewModel = owner.mapViewModel
        owner.serviceAreaTask?.apply {
            detach(viewModel)
            owner.serviceAreaTask = null
        }
        val task = createServiceAreaTask(owner.owner, owner.area.name, query, owner.areaConfig.serviceAreaQuery)
        owner.serviceAreaTask = task
        task.start(viewModel)
    }
}
