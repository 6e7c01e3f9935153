package talnolor

import de.talnolor.utils.ImageCropper

/** The photo menu of an emergency contact (SmartReviewMenuHandler): camera or gallery, through [host]. */
class EmergencyContactActions(@JvmField val host: ImageCropper)
