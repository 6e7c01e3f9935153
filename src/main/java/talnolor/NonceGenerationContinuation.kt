package talnolor

import kotlinx.coroutines.runBlocking

/**
 * Blocks until the next nonce can be taken from [CryptoHolder.nonceChannel].
 */
fun generateNonceBlocking() = runBlocking { CryptoHolder.nonceChannel.receive() }
