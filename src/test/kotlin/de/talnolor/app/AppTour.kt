package de.talnolor.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.Gravity
import de.talnolor.app.menu.MainNavigationHandler
import de.talnolor.app.menu.NavigationActionProvider
import de.talnolor.app.menu.NavigationDrawerManager
import de.talnolor.app.menu.NavigationMenuBuilder
import de.talnolor.app.menu.bottomNavigation
import de.talnolor.app.menu.sideDrawer
import de.talnolor.main.TalnolorApp
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * Starts the app and goes through every menu entry, writing a PNG of each screen it reaches into
 * target/screens/ (and the entries whose action is not in the build yet into reached.txt).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class AppTour {

    @Test
    fun goThroughTheMenu() {
        MainConfig.instance.set("USE_BOTTOM_NAVIGATION", "true")
        val dir = File("target/screens").apply { mkdirs() }
        val controller = Robolectric.buildActivity(TalnolorApp::class.java).setup()
        val activity = controller.get()
        val report = StringBuilder()

        fun capture(name: String) {
            // Lets animations (the drawer sliding in) finish before the picture is taken.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
            val decor = activity.window.decorView
            val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
            decor.draw(Canvas(bitmap))
            File(dir, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }

        capture("00_start")
        activity.drawerManager!!.showMenu()
        capture("01_drawer")
        activity.drawerManager!!.hideMenu()
        // Robolectric draws no frames, so the closing slide would leave the drawer's shade on every
        // later picture: close it at once.
        (activity.drawerManager as? NavigationDrawerManager)?.drawerLayout?.closeDrawer(Gravity.START, false)

        val builder = NavigationMenuBuilder()
        sideDrawer(builder)
        bottomNavigation(builder)
        val tags = builder.items.filterIsInstance<NavigationMenuBuilder.ActionBuilder>().map { it.tag }.distinct()
        for ((i, tag) in tags.withIndex()) {
            val action = NavigationActionProvider.getActionByTag(tag)
            if (action == null) {
                report.append("$tag: action not in the build\n")
                continue
            }
            try {
                MainNavigationHandler(activity).performNavigation(activity, tag)
                capture("%02d_%s".format(i + 2, tag))
                report.append("$tag: ${activity.viewNavigation.currentFragment?.javaClass?.simpleName ?: "no screen"}\n")
            } catch (e: Exception) {
                report.append("$tag: failed: $e\n")
            }
        }
        File(dir, "reached.txt").writeText(report.toString())
    }
}
