package talnolor

import androidx.lifecycle.lifecycleScope
import de.talnolor.data.push.PushAboRepositoryHolder
import kotlinx.coroutines.launch

/** A subscription changed: the push center keeps it as it is now and reads its lists anew. */
class PushAboUpdateRunnable(private val fragment: PushCenterFragment, private val abo: PushAbo) : Runnable {
    override fun run() {
        fragment.lifecycleScope.launch {
            PushAboRepositoryHolder.instance.storeAbos(listOf(abo))
            fragment.pushViewModel.refresh(false)
        }
    }
}
