package de.talnolor.data

import kotlinx.serialization.Serializable

/**
 * External content of a location, message or tariff: a main link and the further links that stand
 * in when it cannot be opened, in order.
 */
@Serializable
data class ExtContent(
    val linkItem: LinkItem? = null,
    val items: List<LinkItem> = emptyList(),
    val name: String? = null,
    val description: String? = null,
    val label: String? = null,
    val provider: String? = null,
    val group: String? = null,
)
