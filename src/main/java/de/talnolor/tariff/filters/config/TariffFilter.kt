package de.talnolor.tariff.filters.config

/**
 * A filter of the tariff lists: a fare passes when it has no value for [id] or the value of the
 * chosen option.
 */
class TariffFilter(val id: String = "", val title: String? = null, val options: List<Option> = emptyList()) {
    class Option(val value: String = "", val title: String? = null)
}
