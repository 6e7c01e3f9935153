/*
 * Index provider that always reports -1 as its index, whatever the resources.
 */
package talnolor

import de.talnolor.utils.StyledLineResourceProvider

class StyledLineNoIndexProvider(
    resourceProvider: StyledLineResourceProvider
) : StyledLineIndexProvider(resourceProvider) {
    override fun getIndex(): Int {
        return -1
    }
}
