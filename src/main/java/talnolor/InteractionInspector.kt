/*
 * Records the enabled flag and the interaction source as named properties on inspectable info when
 * invoked.
 */
package talnolor

class InteractionInspector(
    private val enabled: Boolean,
    private val interactionSource: ActionHandler
) : (InspectableInfo) -> Unit {
    override fun invoke(info: InspectableInfo) {
        info.properties.put("enabled", enabled)
        info.properties.put("interactionSource", interactionSource)
    }
}
