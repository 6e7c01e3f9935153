package de.talnolor.data

import kotlinx.serialization.Serializable
import talnolor.ExternalLinkType

/**
 * One link of external content; content is Base64 encoded and its meaning depends on the type.
 */
@Serializable
data class LinkItem(val type: ExternalLinkType? = null, val content: String? = null)
