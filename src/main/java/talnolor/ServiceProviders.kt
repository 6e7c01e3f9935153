/*
 * Loads all PluginService implementations once, eagerly, into a list.
 */
package talnolor

import java.util.ServiceLoader

public val providers: List<PluginService?> =
    ServiceLoader.load(PluginService::class.java, PluginService::class.java.classLoader).toList()
