package talnolor

import de.talnolor.data.ConSection

object StopPerl {
    /** The departure ([isDeparture]) or arrival stop of a section; [cancelled] draws it as cancelled. */
    class Item(val section: ConSection, val isDeparture: Boolean, val cancelled: Boolean, val styleProvider: PerlStyleProvider) : PerlViewBase() {
        override fun getColumnCount(): Int = 1
    }
}
