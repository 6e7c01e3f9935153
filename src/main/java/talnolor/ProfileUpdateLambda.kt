/*
 * Ignores all three arguments and passes the holder's state, read at call time, to the callback.
 */
package talnolor

class ProfileUpdateLambda(callback: ProfileStateCallback,
                          val holder: ProfileStateHolder)
    : Function3<ItemList, ItemEntry, SelectionCallback2, Unit> {

    val callback: Function1<ProfileState, Unit> = callback

    override fun invoke(p1: ItemList, p2: ItemEntry, p3: SelectionCallback2) {
        callback(holder.state)
    }
}
