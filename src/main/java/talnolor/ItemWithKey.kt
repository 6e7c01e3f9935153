package talnolor

/** An item whose key is the id of its spec (ItemKeyMapper), so that items of equal specs share a key. */
class ItemWithKey(val spec: Spec) {
    class Spec(val id: Any?)
}
