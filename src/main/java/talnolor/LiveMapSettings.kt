package talnolor

import de.talnolor.maps.pojo.LiveMapProduct

/** What the live map shows: its products and whether its layers are on. */
data class LiveMapSettings(val products: List<LiveMapProduct> = emptyList(), val layersEnabled: Boolean = false)
