/*
 * Maps the three supported NoticeType values to ClickAction entries with icon and text resources.
 * Any other type throws IllegalStateException.
 */
package talnolor

import de.talnolor.android.R

object NoticeFactory {

    @JvmStatic
    fun createNotice(type: NoticeType) = when(type) {
        NoticeType.LOCATION_START_SET -> ClickAction(NoticeType.LOCATION_START_SET, R.drawable.haf_location_search_notice_select_location, R.string.haf_map_planner_location_hint_start_no_target)
        // Unlike the start notice, this one and the contact notice pass a second string resource
        // and a true flag.
        NoticeType.LOCATION_TARGET_SET -> ClickAction(NoticeType.LOCATION_TARGET_SET, R.drawable.haf_location_search_notice_select_location, R.string.haf_map_planner_location_hint_target_no_start, R.string.haf_map_planner_location_hint_allow_location, true)
        NoticeType.CONTACT_PERMISSION -> ClickAction(NoticeType.CONTACT_PERMISSION, R.drawable.haf_permission_contact_placeholder, R.string.haf_contact_permission_question, R.string.haf_contact_permission_learn_more, true)
        else -> throw IllegalStateException("unknown notice type " + type + " added to search screen")
    }
}
