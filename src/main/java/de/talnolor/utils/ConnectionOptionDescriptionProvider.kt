/*
 * Both members work out the changed options again on each call, comparing every set option with
 * the default held in the request's option map.
 */
package de.talnolor.utils

import android.content.Context
import de.talnolor.utils.options.OptionDescriptionProvider
import talnolor.Request

/** Describes the options of a connection request that differ from their defaults. */
class ConnectionOptionDescriptionProvider(private val context: Context, private val request: Request) : OptionDescriptionProvider {

    /**
     * An option with no entry in the option map gets a null default, so it always counts as
     * changed.
     */
    private val changedOptions: Map<String, Any>
        get() = request.options.filter { (key, value) -> request.getOptionMap()[key]?.defaultValue != value }

    override fun getOptionsDescription(): String =
        changedOptions.entries.joinToString(", ") { (key, value) -> "$key: $value" }

    override fun getOptionCount(): Int = changedOptions.size
}
