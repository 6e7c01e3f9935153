/*
 * Pops the current state's items. Without a key it drops the last one, so four become three. With
 * a key it drops every item after that key's last match, and none if the key is absent. With one
 * item or none and no key, it restores pendingKey if that differs from currentKey.
 */
package talnolor

internal class ListTrimmer(val owner: ViewNavigation, val key: String?) : () -> Unit? {
    private val inclusive = false

    override operator fun invoke(): Unit? = owner.states[owner.currentKey]?.let { current ->
        val items = current.items
        if (items.size > 1) {
            val index: Int = key?.let { k ->
                items.indexOfLast { it.key == k } - (if (inclusive) 1 else 0)
            } ?: (items.size - 2)
            if (index >= 0) {
                repeat(items.size - (index + 1)) { items.removeLast() }
            }
        } else if (key == null) {
            if (owner.currentKey != owner.pendingKey) {
                owner.pendingKey?.let { owner.restore(it) }
            }
        }
        Unit
    }
}
