package de.talnolor.utils.options

/**
 * Describes the options of a request that differ from the defaults, for the line under a request
 * form or a result list.
 */
interface OptionDescriptionProvider {
    /** The active options as one text, empty when all options are at their defaults. */
    fun getOptionsDescription(): String

    fun getOptionCount(): Int
}
