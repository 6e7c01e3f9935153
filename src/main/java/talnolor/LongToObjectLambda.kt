/*
 * Casts the argument to Number, converts it to Long and passes it to block.
 */
package talnolor

internal class LongToObjectLambda(private val block: (Long) -> Any) : (Any) -> Any {
    override fun invoke(o: Any): Any {
        val timestamp = ((o as Number).toLong()).toLong()
        val ts = timestamp / 1L
        return block(ts)
    }
}
