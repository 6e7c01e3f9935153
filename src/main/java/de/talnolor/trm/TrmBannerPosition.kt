package de.talnolor.trm

/** Where a campaign banner is placed. */
enum class TrmBannerPosition { NAVIGATION_DRAWER_TOP, NAVIGATION_DRAWER_BOTTOM, MAIN_TOP, MAIN_BOTTOM }
