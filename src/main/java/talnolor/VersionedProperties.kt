package talnolor

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KMutableProperty0
import kotlin.reflect.KProperty

/**
 * Model properties that only some interface versions know, named by the extension the requests
 * carry as "ext" (e.g. "DB.R22.08.a", "SBB.30"). Under any other [extension] a registered request
 * property is put back to its default, so it is not sent, and a versioned accessor of a result
 * reads its default.
 */
object VersionedProperties {

    /** The extension the app talks to; null when it uses none. */
    @Volatile
    var extension: String? = null

    fun isActive(versions: Array<out String>): Boolean = extension in versions

    fun <T> register(property: KMutableProperty0<T?>, vararg versions: String) {
        if (!isActive(versions)) property.set(null)
    }

    fun <T> registerWithDefault(default: T, property: KMutableProperty0<T>, vararg versions: String) {
        if (!isActive(versions)) property.set(default)
    }
}

/** Reads [property] under the listed versions, else null; writes go to [property]. */
fun <T> versionedProperty(property: KMutableProperty0<T?>, vararg versions: String): ReadWriteProperty<Any?, T?> =
    versionedPropertyOrDefault(null, property, *versions)

/** Reads [property] under the listed versions, else [default]; writes go to [property]. */
fun <T> versionedPropertyOrDefault(default: T, property: KMutableProperty0<T>, vararg versions: String): ReadWriteProperty<Any?, T> =
    object : ReadWriteProperty<Any?, T> {
        override fun getValue(thisRef: Any?, property0: KProperty<*>): T =
            if (VersionedProperties.isActive(versions)) property.get() else default

        override fun setValue(thisRef: Any?, property0: KProperty<*>, value: T) = property.set(value)
    }
