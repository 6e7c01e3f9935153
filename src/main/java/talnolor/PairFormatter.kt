/*
 * Formats a pair as key=value, or just the key when the value is null.
 */
package talnolor

object PairFormatter : Function1<Pair<String, Any?>, String> {
    override fun invoke(pair: Pair<String, Any?>): String {
        val key = pair.first
        val value = pair.second
        return if (value != null) "$key=$value" else key
    }
}
