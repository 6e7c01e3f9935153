package talnolor

import de.talnolor.data.ConSection

/** The first stop of a connection that starts with a section other than a journey. */
class FirstStopPerlItem(val section: ConSection, val cancelled: Boolean, val styleProvider: PerlStyleProvider) : PerlViewBase() {
    override fun getColumnCount(): Int = 1
}
