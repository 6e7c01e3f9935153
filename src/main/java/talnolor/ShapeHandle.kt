package talnolor

import android.os.RemoteException

/** The engine's handle of a drawn shape. */
class ShapeHandle(val binder: Binder) {
    /** The engine side of the shape (a remote object). */
    fun interface Binder {
        @Throws(RemoteException::class)
        fun remove()
    }
}

/** A remote call of the map engine failed. */
class RuntimeRemoteException(cause: RemoteException) : RuntimeException(cause)
