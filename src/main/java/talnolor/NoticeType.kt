package talnolor

/** The notices that the location search can show above its results. */
enum class NoticeType {
    LOCATION_START_SET,
    LOCATION_TARGET_SET,
    CONTACT_PERMISSION
}
