package de.talnolor.data

import kotlinx.serialization.Serializable

/** For whom a booking offer is valid: the travellers' ages from and to, and how many they are. */
@Serializable
data class FareValidity(val ageBegin: Int? = null, val ageEnd: Int? = null, val count: Int? = null)
