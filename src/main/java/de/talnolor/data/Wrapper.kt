package de.talnolor.data

import kotlinx.serialization.Serializable

/**
 * One value stored as an object of its own ({"value": ...}), so that more fields can join it later
 * without breaking stored lists.
 */
@Serializable
data class Wrapper<T>(val value: T)
