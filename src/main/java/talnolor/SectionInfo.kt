package talnolor

import de.talnolor.data.ConSection

/** What a section row shows beyond the section itself: its height profile page (walks and bike rides). */
class SectionInfo(val section: ConSection) {
    val heightProfileUrl: String? get() = section.attributes.heightProfileUrl
}
