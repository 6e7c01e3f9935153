/*
 * Stores each received location, which may be null, on the fragment's unlock view model.
 */
package talnolor

import kotlin.jvm.internal.Lambda

class ValueConsumer(val fragment: NextbikeUnlockFragment) : Lambda<Unit>(1), Function1<Location2?, Unit> {
    override fun invoke(t: Location2?) {
        fragment.unlockViewModel().location = t
    }
}
