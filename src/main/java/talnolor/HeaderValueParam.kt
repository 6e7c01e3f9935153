package talnolor

import java.util.Locale

/**
 * A header parameter
 *
 * @param name name of the parameter
 * @param value value of the parameter
 */
data class HeaderValueParam(
    val name: String,
    val value: String,
) {

    /**
     * Always false. It appears only in toString and takes no part in equality.
     */
    val escapeValue = false

    /**
     * Name and value compare ignoring case, unlike generated data class equality.
     */
    override fun equals(other: Any?): Boolean {
        if (other is HeaderValueParam) {
            return StringUtils2.equalsIgnoreCase(other.name, this.name) && StringUtils2.equalsIgnoreCase(other.value, this.value)
        }
        return false
    }

    override fun hashCode(): Int {
        // Lowercased with the ROOT locale so equal-ignoring-case params give the same hash.
        val name = this.name.lowercase(Locale.ROOT)
        val value = this.value.lowercase(Locale.ROOT)
        return value.hashCode() + name.hashCode() * 31 + name.hashCode()
    }

    /*Returns the string representation of the object.*/
    override fun toString(): String {
        return "HeaderValueParam(name=" + this.name + ", value=" + this.value + ", escapeValue=" + this.escapeValue + ")"
    }
}
