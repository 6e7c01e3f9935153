package de.talnolor.data

import kotlinx.serialization.Serializable

/**
 * A coded remark of a location, e.g. an equipment note.
 */
@Serializable
data class Infotext(val code: String?, val text: String?)
