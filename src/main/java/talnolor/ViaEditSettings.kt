package talnolor

import de.talnolor.app.MainConfig

/** How the via editor offers its vias. */
object ViaEditSettings {
    /** A via's button opens its options (stay time, removal) instead of removing it (VIA_EDIT_SHOW_VIA_OPTIONS). */
    val showViaOptions: Boolean
        get() = MainConfig.instance.getBoolean("VIA_EDIT_SHOW_VIA_OPTIONS", false)
}
