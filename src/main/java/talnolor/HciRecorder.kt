package talnolor

import de.talnolor.utils.DateTimeUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * The debug screens' request recorder: while the debug setting "hci_record_enable" is on,
 * HciTransport writes each request with its answer into a file of the app (recordRequest), named
 * by the namer at the head of [fileNamers].
 */
object HciRecorder {
    fun interface FileNamer {
        fun fileName(request: HciRequest): String
    }

    /** By default one file per request, named by the time it was recorded. */
    @JvmField
    val fileNamers: Queue<FileNamer> = ConcurrentLinkedQueue(listOf(FileNamer { "hci_${DateTimeUtils.currentTimeMillis}.json" }))

    @Serializable
    class Entry(val tag: String, val request: HciRequest, val details: HciResult)
}

/** The JSON form of the app's server requests and answers, as HciTransport sends and reads them. */
object ConnectionCodec {
    @JvmField
    val json = Json(builderAction = JsonConfigurer)
}
