/*
 * Compose rounded-rectangle helpers, plus readFully, which fills a ByteBuffer from a
 * ByteReadPacket one window at a time and throws EOFException if the packet runs out first.
 */
package talnolor

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect
import java.nio.ByteBuffer
import java.io.EOFException

/**
 * RoundRect takes these arguments by position as left, top, right, bottom, whatever their names
 * say, and one radius copied from smallCurve is used for all four corners.
 */
fun createCornerShape(startTopSize: Float, endTopSize: Float, endBottomSize: Float, startBottomSize: Float, smallCurve: CornerRadius): RoundRect {
    val radius = CornerRadius(smallCurve.x, smallCurve.y)
    return RoundRect(startTopSize, endTopSize, endBottomSize, startBottomSize, radius, radius, radius, radius)
}

/**
 * True only when all eight radius components equal the top-left x. For example, every corner at
 * (8,8) gives true, and a single corner at (8,6) gives false.
 */
val RoundRect.isUniform get() = topLeftCornerRadius.x == topLeftCornerRadius.y &&
        topLeftCornerRadius.x == topRightCornerRadius.x &&
        topLeftCornerRadius.x == topRightCornerRadius.y &&
        topLeftCornerRadius.x == bottomRightCornerRadius.x &&
        topLeftCornerRadius.x == bottomRightCornerRadius.y &&
        topLeftCornerRadius.x == bottomLeftCornerRadius.x &&
        topLeftCornerRadius.x == bottomLeftCornerRadius.y

fun readFully(packet: ByteReadPacket, dst: ByteBuffer) {
    while (dst.remaining()>0){
        val windowReadable = packet.s() ?: break
        val readable = windowReadable.c - windowReadable.b
        // Example: with 6 bytes of room and a window where c=20 and b=10 (10 readable), only 6 are
        // requested, packet.l is set to the window's b, and the loop stops. When the window fits,
        // all of it is passed and the window goes to B.
        if(dst.remaining()<readable){
            ko.b(windowReadable, dst, dst.remaining())
            packet.l = windowReadable.b
            break
        }else{
            ko.b(windowReadable, dst, readable)
            packet.B(windowReadable)
        }
    }
    if(dst.remaining()>0){
        throw EOFException("Not enough data in packet to fill buffer: ${dst.remaining()} more bytes required")
    }
}
