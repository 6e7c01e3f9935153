/*
 * Serializable holder of two string lists, id and outputName, with equality, hashing and text
 * built from both lists' contents.
 */
package de.talnolor.data

import kotlinx.serialization.Serializable

@Serializable
class TariffFareEntity(val id: List<String> = ArrayList(),
                       val outputName: List<String> = ArrayList()) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TariffFareEntity) return false

        if (id != other.id) return false
        if (outputName != other.outputName) return false

        return true
    }

    /**
     * Mixes both list hashes with factor 31, consistent with equals; list order counts, so
     * reordered elements differ.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + outputName.hashCode()
        return result
    }

    override fun toString(): String {
        return "TariffFareEntity(id=$id, outputName=$outputName)"
    }
}
