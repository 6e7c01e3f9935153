package talnolor

/**
 * A tariff search given by a filter string of `key=value` pairs separated by `;`, e.g.
 * `source=VBB;async=true;fallback=true;skipSecond=true`. Keys: source (the source id), async,
 * fallback, skipFirst, skipSecond, restricted, limited (flags are `true` or `false`). Unknown keys
 * are ignored; a null string (no default filter configured) is an empty search.
 */
class TariffSearchRequest(filter: String?) {

    private val values: Map<String, String> = filter.orEmpty().split(';')
        .map { it.split('=', limit = 2) }
        .filter { it.size == 2 }
        .associate { it[0].trim() to it[1].trim() }

    val sourceId: String? = values["source"]
    val isAsync: Boolean = flag("async")
    val hasFallback: Boolean = flag("fallback")
    val skipFirst: Boolean = flag("skipFirst")
    val skipSecond: Boolean = flag("skipSecond")
    val restricted: Boolean = flag("restricted")
    val limited: Boolean = flag("limited")

    private fun flag(key: String): Boolean = values[key].toBoolean()
}
