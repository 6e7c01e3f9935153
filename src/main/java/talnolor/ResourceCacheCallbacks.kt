/*
 * Keeps a resource cache consistent with the device configuration and empties it under memory
 * pressure. On a configuration change it drops every entry whose referent is gone or whose
 * config-change mask calls for new resources, then stores the new configuration.
 */
package talnolor

import android.content.ComponentCallbacks2
import android.content.res.Configuration

import java.lang.ref.WeakReference

class ResourceCacheCallbacks(
    val configuration: Configuration,
    val resourceCache: ResourceCache
) : ComponentCallbacks2 {
    override fun onConfigurationChanged(newConfig: Configuration) {
        // updateFrom returns the mask of fields that changed, and needNewResources tests each
        // entry against it.
        val keepCache = configuration.updateFrom(newConfig)
        val it = resourceCache.cache.entries.iterator()
        while (it.hasNext()) {
            val ref = (it.next().value as WeakReference<ResourceCache.Entry>).get()
            // Entries whose referent has been collected are removed as well, so cleared references
            // do not pile up.
            if (ref == null || Configuration.needNewResources(keepCache, ref.configChanges)) {
                it.remove()
            }
        }
        // The stored configuration is overwritten only after the pruning, which used the mask
        // computed from the old values.
        configuration.setTo(newConfig)
    }

    override fun onLowMemory() {
        resourceCache.cache.clear()
    }

    override fun onTrimMemory(level: Int) {
        // Every trim level clears the whole cache.
        resourceCache.cache.clear()
    }
}
