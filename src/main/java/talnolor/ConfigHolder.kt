/*
 * Holds the configuration values gathered in a Builder's insertion-ordered map.
 */
package talnolor

class ConfigHolder(configuration: Builder) {
    class Builder {
        val values = LinkedHashMap<bo3<*>, Any?>()
    }

    val values: Map<bo3<*>, Any?> = MapUtils.copyMap(configuration.values)
}
