/*
 * Keeps a wrapped copy of the default platform locale list and rebuilds it only when
 * LocaleList.getDefault returns a different instance.
 */
package talnolor

import android.os.LocaleList

internal class LocaleCache {

    var platformLocales: LocaleList? = null
    var cachedLocales: LocaleListWrapper? = null
    val lock = SyncLock()

    fun getLocales(): LocaleListWrapper {
        val list = LocaleList.getDefault()
        synchronized(lock) {
            val cached = cachedLocales
            // The comparison is by identity, so an equal but new list instance still triggers a
            // rebuild.
            if (cached == null || list !== platformLocales) {
                val size = list.size()
                val locales = ArrayList<LocaleWrapper>(size)
                for (position in 0 until size) {
                    locales.add(LocaleWrapper(PlatformLocale(list[position])))
                }
                val result = LocaleListWrapper(locales)
                // Both fields change together under the lock, so a reader never pairs a new list
                // with an old wrapper.
                platformLocales = list
                cachedLocales = result
                return result
            }
            return cached
        }
    }
}
