/*
 * Serializable platform whose name is stored under the key "name", with a type defaulting to
 * UNKNOWN; equality and hashing both use name and type.
 */
package de.talnolor.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class Platform(@SerialName("name") val _name: String, val platformType: TalnolorDataTypes.PlatformType = TalnolorDataTypes.PlatformType.UNKNOWN) {
    fun getDisplayName(): String {
        // INFO platforms get an empty display name, while every other type gets the stored name.
        if (platformType == TalnolorDataTypes.PlatformType.INFO) {
            return ""
        }
        return _name
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other !is Platform) {
            return false
        } else if (_name != other._name) {
            return false
        } else return platformType == other.platformType
    }

    override fun hashCode(): Int {
        var result = _name.hashCode()
        // Combines the same two fields that equals compares, so equal platforms hash alike.
        result = 31 * result + platformType.hashCode()
        return result
    }

    override fun toString(): String {
        return "Platform(_name=$_name, platformType=$platformType)"
    }
}
