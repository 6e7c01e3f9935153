package talnolor

import de.talnolor.android.R
import de.talnolor.app.MainConfig

/** The kinds of module the home screen shows, each in its own layout, named by its title. */
enum class HomeModuleType(val layoutResId: Int, val titleResId: Int) {
    SIMPLE_SEARCH(R.layout.haf_view_home_module_simple_search, R.string.haf_home_search_title),
    ONE_FIELD_SEARCH(R.layout.haf_view_home_module_one_field_search, R.string.haf_home_one_field_title),
    HISTORY(R.layout.haf_view_home_module_history, R.string.haf_home_history_title),
    FAVORITE_JOURNEYS(R.layout.haf_view_home_module_favorite_journeys, R.string.haf_home_favorite_journeys_title),
}

/** The id under which a module kind is named in the module list ("simple_search", "history"). */
fun moduleIdOf(type: HomeModuleType): String = type.name.lowercase()

/** The module list that the user chose in the home screen editor; else the HOME_MODULES setting's. */
object HomeModuleStore {
    private val store get() = PreferenceStoreFactory.getStore("homescreen")

    fun modules(): List<String> =
        (store.getString("HOME_MODULES") ?: MainConfig.instance.getString("HOME_MODULES", "")).split(",")

    fun save(modules: String) = store.putString("HOME_MODULES", modules)
}

/** The module item of one kind. */
class HomeModuleItem(val type: HomeModuleType)

object TextItemFactory {
    /** The item for a module id of the list; null for an id that names no module kind. */
    fun fromId(id: String): HomeModuleItem? =
        HomeModuleType.entries.firstOrNull { moduleIdOf(it) == id }?.let { HomeModuleItem(it) }
}

/** One entry of the module list: a module and whether it is shown. */
class HomeModule(val item: HomeModuleItem, val visibility: TextItem.Visibility)

/** The screen that shows modules, with the modules it can show. */
interface HomeModuleOwner {
    val configuredHomeModules: List<HomeModule>
}
