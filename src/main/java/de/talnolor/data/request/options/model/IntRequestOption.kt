package de.talnolor.data.request.options.model

/** A number option from [min] to [max] in steps of [step], e.g. minutes added to every change. */
class IntRequestOption(
    key: String,
    val min: Int,
    val max: Int,
    val step: Int = 1,
    defaultValue: Int = min,
) : RequestOption<Int>(key, defaultValue) {

    override fun checkValue(value: Int): Boolean = value in min..max
}
