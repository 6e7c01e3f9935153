package talnolor

import de.talnolor.data.Connection

/** What loading the details' connection anew brought: the connection as it is now, or why it failed. */
class LoadResult(val connection: Connection?, val error: Throwable?)
