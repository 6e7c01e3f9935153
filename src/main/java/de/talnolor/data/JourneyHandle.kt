package de.talnolor.data

import kotlinx.serialization.Serializable

/**
 * Server reference of a journey, sent back to load its details or subscribe to it.
 */
@Serializable
data class JourneyHandle(val data: String)
