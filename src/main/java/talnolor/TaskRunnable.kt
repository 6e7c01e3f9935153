/*
 * Runnable that picks one of three actions by kind. Kind 0 works on a Room client object and logs
 * a warning instead of failing when the remote call throws RemoteException. Kind 1 forwards a
 * pending view event with its flag set to true. Any other kind reports INPUT_INCOMPLETE_START to
 * an input session's listener. The target must match the type that kind casts it to.
 */
package talnolor

import android.os.RemoteException
import android.util.Log

class TaskRunnable : Runnable {

    public override fun run() {
        when (this.kind) {
            0 -> {
                val client = this.target as androidx.room.f
                try {
                    val service = client.f
                    // When the service is null, nothing is registered and nothing is logged.
                    if (service != null) {
                        client.d = service.V(client.g, client.a_4)
                        client.b.a(client.e)
                    }
                } catch (e: RemoteException) {
                    Log.w("ROOM", "Cannot register multi-instance invalidation callback", e)
                }
                return
            }
            1 -> {
                val f = this.target as PendingViewCallback
                val li = f.callback
                // A null callback makes this branch do nothing.
                if (li != null) li.onViewEvent(f.item, f.view, true)
                return
            }
        }
        (this.target as InputSession).listener.onEvent(InputEvent.INPUT_INCOMPLETE_START)
    }

    constructor(kind: Int, target: Any?) : super() {
        this.kind = kind
        this.target = target
    }

    val target: Any?
    val kind: Int
}
