/*
 * Turns bitmaps into map bitmap descriptors through a shared factory that must be assigned
 * beforehand, turning RemoteException into RemoteCallException, and writes lists of '?'
 * placeholders.
 */
package talnolor

import android.graphics.Bitmap
import android.os.RemoteException

object BitmapDescriptors {

    @JvmField
    var factory: BitmapDescriptorProvider? = null

    @JvmStatic
    fun appendPlaceholders(builder: StringBuilder, count: Int) {
        // For count 3 this appends ?,?,? and a zero or negative count appends nothing.
        for (i in 0 until count) {
            builder.append("?")
            if (i < count - 1) {
                builder.append(",")
            }
        }
    }

    @JvmStatic
    fun createBitmapDescriptor(bitmap: Bitmap?): MapBitmapDescriptor {
        if (bitmap == null) {
            throw NullPointerException("image must not be null")
        }
        try {
            // The field is read once into a local, so the checked value is the one used.
            val descriptorFactory = factory
            Requirements.checkNotNull(descriptorFactory, "IBitmapDescriptorFactory is not initialized")
            return MapBitmapDescriptor(descriptorFactory!!.toBitmapDescriptor(bitmap))
        }
        catch (remoteException: RemoteException) {
            throw RemoteCallException(remoteException)
        }

    }
}
