/*
 * Passes the shared PushRepository.instance to block and returns block's result.
 */
package de.talnolor.data.push

suspend fun <T> runWithPushRepository(block: suspend (PushRepository) -> T): T {
    return block(PushRepository.instance)
}
