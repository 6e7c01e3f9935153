/*
 * Serializable optional begin date and begin time strings, both defaulting to null.
 */
package de.talnolor.data

import kotlinx.serialization.Serializable

@Serializable
data class TariffTemporalFareValidity(
    val beginDate: String? = null,
    val beginTime: String? = null
)
