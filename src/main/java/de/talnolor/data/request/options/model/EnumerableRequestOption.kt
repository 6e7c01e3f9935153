package de.talnolor.data.request.options.model

/** An option that takes one of a list of [values], e.g. the number of changes a trip may have. */
class EnumerableRequestOption<T>(
    key: String,
    val values: List<T>,
    defaultValue: T? = values.firstOrNull(),
) : RequestOption<T>(key, defaultValue) {

    /** The index of [value] among the values; -1 when it is none of them. */
    fun getValueOrdinal(value: Any?): Int = values.indexOf(value)

    override fun checkValue(value: T): Boolean = value in values
}
