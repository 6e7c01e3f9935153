/*
 * Holds named lists of strings in a case-insensitive map that is built once in the constructor and
 * not changed afterwards. The constructor copies every value list, so later changes to the
 * caller's lists do not show through. Readers get unmodifiable views of the names and entries.
 * Equality and hashing both use the case flag together with the entry set.
 */
package talnolor

import java.util.ArrayList
import java.util.Collections

/** Lists of string values by name. */
open class HeaderMap : HeaderSource {

    /** Values by name, kept in a case-insensitive map. */
    private val m_entries: Map<String, List<String>>

    /** `true` if names are compared case-insensitively; always set. */
    private val m_caseInsensitive: Boolean = true


    constructor(entries: Map<String, List<String>>) {
        val map: MutableMap<String, List<String>> = CaseInsensitiveMap()
        for ((name, rawValues) in entries) {
            val count = rawValues.size
            val values = ArrayList<String>(count)
            for (index in 0 until count) {
                values.add(rawValues[index])
            }
            map.put(name, values)
        }
        m_entries = map
    }


    override fun isCaseInsensitive(): Boolean {
        return m_caseInsensitive
    }

    override fun forEachEntry(body: (name: String, values: List<String>) -> Unit) {
        val entries = m_entries
        for ((name, values) in entries) {
            body.invoke(name, values)
        }
    }

    override fun getValues(name: String): List<String>? {
        return m_entries.get(name)
    }

    override fun getFirstValue(name: String): String? {
        val values = m_entries.get(name)
        // An absent name yields null, while a present name passes its list to
        // CollectionUtils.first.
        return if (values != null) CollectionUtils.first(values) else null
    }

    override fun names(): Set<String> {
        return Collections.unmodifiableSet(m_entries.keys)
    }

    override fun entrySet(): Set<Map.Entry<String, List<String>>> {
        return Collections.unmodifiableSet(m_entries.entries)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is HeaderSource) {
            return false
        }
        // Sources that differ in case handling are never equal, even when their entries match.
        if (this.isCaseInsensitive() != other.isCaseInsensitive()) {
            return false
        }
        return this.entrySet() == other.entrySet()
    }

    override fun hashCode(): Int {
        val entries = this.entrySet()
        // The flag's hash is scaled by 31*31 = 961. Because the flag is always true and Boolean
        // true hashes to 1231, this term is 1231 * 961 = 1182991, which is added to the entry-set
        // hash.
        val result: Int = m_caseInsensitive.hashCode() * 31 * 31
        return entries.hashCode() + result
    }

    override fun isEmpty(): Boolean {
        return m_entries.isEmpty()
    }

}
