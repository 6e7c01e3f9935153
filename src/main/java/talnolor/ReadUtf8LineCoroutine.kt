/*
 * Suspends in the channel's await with sbyte, then always returns null.
 */
package talnolor

suspend fun readUtf8LineCoroutine(sbyte: Int, receiver: ByteChannelSequentialBase): Any? {
    receiver.await(sbyte)
    return null
}
