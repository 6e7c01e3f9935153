package talnolor

import android.app.Activity
import android.content.pm.PackageInfo
import androidx.core.content.pm.PackageInfoCompat
import androidx.fragment.app.FragmentActivity
import de.talnolor.android.R
import de.talnolor.utils.AppInfoUtils

/**
 * What the app info screen lists: the app's version and build, and the libraries it uses.
 */
class AppInfoModel(private val activity: Activity?) {

    /** A row of the screen; rows with an [action] react to a tap on the value. */
    class Entry(val label: String, val value: String, val action: Runnable? = null)

    val entries: List<Entry> by lazy {
        val activity = activity ?: return@lazy emptyList()
        val info: PackageInfo = activity.packageManager.getPackageInfo(activity.packageName, 0)
        listOf(
            Entry(activity.getString(R.string.haf_app_info_version), info.versionName ?: ""),
            Entry(activity.getString(R.string.haf_app_info_build), PackageInfoCompat.getLongVersionCode(info).toString()),
            Entry(
                activity.getString(R.string.haf_app_info_libraries),
                activity.resources.getStringArray(R.array.haf_library_versions).size.toString()
            ) { showLibraries() }
        )
    }

    /** The legal information (imprint) is the app's info web page. */
    fun showLegalInfo() {
        val activity = activity as? FragmentActivity ?: return
        (activity as? NavigationHost)?.viewNavigation?.show(AppInfoUtils.createWebview(activity), 0)
    }

    private fun showLibraries() {
        val activity = activity as? FragmentActivity ?: return
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, LibraryVersionsFragment())
            .addToBackStack(null)
            .commit()
    }
}
