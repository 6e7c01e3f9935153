package de.talnolor.data.request.options.model

/**
 * The options a request type knows, by key.
 */
class RequestOptionMap : LinkedHashMap<String, RequestOption<*>>() {

    fun add(option: RequestOption<*>): RequestOptionMap = apply { put(option.key, option) }

    // Options that are dropped from stored requests while their constraint does not hold
    val constrainedOptions: List<String>
        get() = values.filter { it.constraint != null }.map { it.key }

    val persistDefaultOptions: List<String>
        get() = values.filter { it.persistDefault }.map { it.key }
}
