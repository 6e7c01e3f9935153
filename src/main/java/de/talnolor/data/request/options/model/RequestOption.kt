package de.talnolor.data.request.options.model

/**
 * One search option of a request: its key and default, the option whose value it depends on
 * (constraint) and the options it sets when it takes a given value (trigger).
 */
open class RequestOption<T>(
    val key: String,
    val defaultValue: T? = null,
    val constraint: Constraint? = null,
    val trigger: List<Trigger?>? = null,
    // Written into stored requests even while it holds its default
    val persistDefault: Boolean = false,
) {
    /** The option is active only while [option] holds [value]. */
    class Constraint(val option: String, val value: Any?)

    /** When the owning option takes [triggerValue], [option] is set to [value]. */
    class Trigger(val triggerValue: Any?, val option: String, val value: Any)

    /** Whether the option can hold this value; the base type takes any value. */
    open fun checkValue(value: T): Boolean = true
}
