/*
 * Turns a string of the form moduleId:visibility into a HomeModule. It returns null when no
 * configured home module of the owner has that id, or when TextItemFactory knows no such id.
 */
package talnolor

class HomeModuleParser(private val owner: HomeModuleOwner) : Function1<String, HomeModule?> {
    override fun invoke(param: String): HomeModule? {
        return param
                .split(":")
                .takeIf { parts ->
                    owner.configuredHomeModules.any { moduleIdOf(it.item.type) == parts.first() }
                }
                ?.let { (moduleId, visibility) ->
                    TextItemFactory.fromId(moduleId)?.let {
                        HomeModule(it, TextItem.Visibility.valueOf(visibility))
                    }
                }
    }
}
