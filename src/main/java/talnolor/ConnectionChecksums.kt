package talnolor

import de.talnolor.data.Connection
import de.talnolor.data.TalnolorDataTypes
import java.security.MessageDigest
import java.util.Locale

/**
 * Checksums for connections that came without one from the server: a hash over what makes the
 * trip the same trip, i.e. per section its name, its ends and their planned times. NORMAL also
 * covers the day of travel, ANYDAY leaves it out so that the same trip on another day matches.
 */
object ConnectionChecksums {

    @JvmStatic
    fun compute(connection: Connection, type: TalnolorDataTypes.ConnectionChecksumType): String {
        val text = StringBuilder()
        if (type == TalnolorDataTypes.ConnectionChecksumType.NORMAL) {
            text.append(connection.departureDate.formatPattern("yyyyMMdd", Locale.ROOT)).append('|')
        }
        for (section in connection.sections) {
            text.append(section.name).append('|')
                .append(section.departureLocation.name).append('|').append(section.departureTime.departureTime).append('|')
                .append(section.arrivalLocation.name).append('|').append(section.arrivalTime.arrivalTime).append('|')
        }
        val digest = MessageDigest.getInstance("SHA-1").digest(text.toString().toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { "%02x".format(it) }
    }
}
