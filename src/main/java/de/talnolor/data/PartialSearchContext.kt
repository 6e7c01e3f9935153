/*
 * Serializable pair of optional earlier and later strings, both defaulting to null.
 */
package de.talnolor.data

import kotlinx.serialization.Serializable

@Serializable
data class PartialSearchContext(
    val earlier: String? = null,
    val later: String? = null
)
