package talnolor

import kotlin.reflect.KProperty

class SemanticsPropertyKey<T>(val name: String, val mergePolicy: (T, T) -> T) {

    /**
     * Sets this semantics property to the given [value].
     */
    operator fun setValue(thisRef: TypedSetter, property: KProperty<*>, value: T) {
        // A delegated write such as `var x by key` stores the value in the receiver under this
        // key.
        thisRef[this] = value
    }

    override fun toString(): String = "SemanticsPropertyKey: $name"
}
