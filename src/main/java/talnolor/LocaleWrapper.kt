/*
 * Wraps a platform locale so that equality, hash code and string form all go by its language tag;
 * two wrappers with equal tags are equal even when their locales are distinct objects.
 */
package talnolor

class LocaleWrapper(platformLocale: LocaleSource) {
    private val locale: PlatformLocale = platformLocale

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other !is LocaleWrapper) return false
        if (this === other) return true
        return locale.languageTag() == other.locale.languageTag()
    }

    override fun hashCode(): Int {
        return locale.languageTag().hashCode()
    }

    override fun toString(): String {
        return locale.languageTag()
    }

    companion object
}
