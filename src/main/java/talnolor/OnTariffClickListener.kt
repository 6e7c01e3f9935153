package talnolor

import de.talnolor.tariff.ExternalLink

/** Told when the tariff button of a connection is clicked, with the connection's tariff link. */
fun interface OnTariffClickListener {
    fun onTariffClick(link: ExternalLink)
}
