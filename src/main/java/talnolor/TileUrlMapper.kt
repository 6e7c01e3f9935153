/*
 * Adapts a Kotlin lambda to java.util.function.Function. The input is cast to TileUrlProvider, and
 * apply returns Unit.
 */
package talnolor

import de.talnolor.maps.TileUrlProvider
import java.util.function.Function

internal class TileUrlMapper(
    private val mapper: (TileUrlProvider) -> Unit,
) : Function<Any?, Any?> {
    override fun apply(t: Any?) = mapper(t as TileUrlProvider)
}
