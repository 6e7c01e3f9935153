/*
 * Counts app starts for the contacts permission prompt, and does nothing without an application
 * context. When ContactPermissionUtils allows counting, it reads the count stored as a string in
 * the "firststart" store, treats a missing value as 0 and writes back one more.
 */
package talnolor

import de.talnolor.utils.ContactPermissionUtils

class FirstStartAppCounter : OptInDialogBase(TaskPriority.NORMAL) {
    override suspend fun onExecute(host: BaseActivity) {
        val context = host.applicationContext ?: return
        if (ContactPermissionUtils.shouldCountAppStarts(context)) {
            PreferenceStoreFactory.getStore(PERMISSION_EVENT_STORE).run{
                val previousStartCount= getString(PREF_CONTACTS_PERMISSION_APP_START_COUNT)?.toInt()?: 0

                putString(PREF_CONTACTS_PERMISSION_APP_START_COUNT, (previousStartCount + 1).toString())
            }
        }
    }
    companion object{
        private const val PERMISSION_EVENT_STORE = "firststart"

        const val PREF_CONTACTS_PERMISSION_APP_START_COUNT = "contacts_permission_app_start_count"
    }
}
