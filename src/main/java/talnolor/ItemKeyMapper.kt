/*
 * Maps an item to its spec's id, for use as a key selector.
 */
package talnolor

object ItemKeyMapper : Function1<ItemWithKey, Any?> {
  override operator fun invoke(item: ItemWithKey): Any? = item.spec.id
  
}
