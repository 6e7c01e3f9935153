package talnolor

import android.content.Context
import android.os.Build
import androidx.core.content.pm.PackageInfoCompat
import de.talnolor.utils.AppUtils

/** What the device and the running app are, for the debug screen and for bug reports. */
object RuntimeInfo {

    /** A row showing one value. */
    class Item(val label: String, val value: String) : NodeTree.ObserverRegistry(DebugItemAdapter.TYPE_INFO)

    private fun groups(context: Context): List<Pair<String, List<Pair<String, String>>>> {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        val runtime = Runtime.getRuntime()
        val metrics = context.resources.displayMetrics
        return listOf(
            "App" to listOf(
                "Package" to context.packageName,
                "Version" to (packageInfo.versionName ?: ""),
                "Version code" to PackageInfoCompat.getLongVersionCode(packageInfo).toString(),
                "Debug build" to AppUtils.isDebug().toString(),
            ),
            "Device" to listOf(
                "Model" to "${Build.MANUFACTURER} ${Build.MODEL}",
                "Android" to "${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})",
                "Display" to "${metrics.widthPixels}x${metrics.heightPixels} px, ${metrics.densityDpi} dpi",
                "Locale" to context.resources.configuration.locales[0].toString(),
            ),
            "Memory" to listOf(
                "Heap used" to "${(runtime.totalMemory() - runtime.freeMemory()) / 1024} KiB",
                "Heap max" to "${runtime.maxMemory() / 1024} KiB",
            ),
        )
    }

    /** One titled group per topic, each with its values. */
    fun createItems(context: Context): NodeTree = NodeTree().apply {
        groups(context).forEach { (title, values) ->
            nodes.add(TitledItemGroup(title).apply { values.forEach { (label, value) -> add(Item(label, value)) } })
        }
    }

    /** The same values as plain text, one "label: value" a line under each topic. */
    fun createShareText(context: Context): String = buildString {
        groups(context).forEach { (title, values) ->
            append("## ").append(title).append(" ##\n")
            values.forEach { (label, value) -> append(label).append(": ").append(value).append('\n') }
            append('\n')
        }
    }
}
