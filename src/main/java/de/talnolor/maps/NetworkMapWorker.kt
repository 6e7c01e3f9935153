/*
 * Runs as a WorkManager worker that reads a JSON map plan from its input data, downloads that
 * map's tile archive and reports progress in percent. A companion mutex lets one download run at a
 * time per process. Errors become RequestError values on a shared flow before the work fails.
 * Missing input counts as success.
 */
package de.talnolor.maps

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import de.talnolor.utils.toRequestError
import talnolor.MapUtils
import talnolor.NetworkMapPlan
import talnolor.OfflineTileArchiveUpdater
import talnolor.RequestError
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.serialization.json.Json

class NetworkMapWorker(context: Context, private val workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    companion object {
        // Only one map download runs at a time
        private val downloadLimiter = Mutex()

        val errorFlow: MutableSharedFlow<RequestError?>

        init {
            // With five extra slots and DROP_OLDEST, emit never suspends, and a slow collector
            // loses the oldest errors first.
            errorFlow = MutableSharedFlow(extraBufferCapacity = 5, onBufferOverflow = BufferOverflow.DROP_OLDEST)
        }
    }

    private val mapClient = OfflineTileArchiveUpdater(context)

    override suspend fun doWork(): Result {
        val map = workerParams.inputData.getString("de.talnolor.maps.NetworkMapJobService.MAP")
            ?.let { Json.decodeFromString(NetworkMapPlan.serializer(), it) } ?: return Result.success()

        // The lock is taken before the isStopped check, so a worker stopped while waiting never
        // starts its download. The finally block releases the lock even if the download throws.
        downloadLimiter.lock()
        try {
            if (!isStopped) {
                return downloadMap(map)
            }
        } finally {
            downloadLimiter.unlock()
        }

        // Reached when the worker was stopped before downloading, which is still reported as
        // success.
        return Result.success()
    }

    private suspend fun downloadMap(map: NetworkMapPlan): Result {
        // The progress callback scales value to percent, so value 30 of max 120 gives 25.
        val mapEntry = MapEntry(map)
        // Progress is reported in percent
        val result = mapClient.download(mapEntry) { value, max -> setProgress(workDataOf("de.talnolor.maps.NetworkMapJobService.PROGRESS" to (value * 100 / max).toInt())) }

        val exception = result.exceptionOrNull()
        if (exception != null) {
            errorFlow.emit(exception.toRequestError())
            return Result.failure()
        }

        return Result.success()
    }

    /**
     * Adapts the plan to the download spec: an id of "a" gives file "a.zip" and target "a.png". A
     * null id gives a null target.
     */
    private class MapEntry(map: NetworkMapPlan) : OfflineTileArchiveUpdater.TileDownloadSpec {
        private val available: Boolean
        private val zipName: String
        private val name: String?
        private val previewName: String?

        override fun isEnabled(): Boolean {
            return available
        }

        override fun getFileName(): String {
            return zipName
        }

        override fun getTargetFileName(): String? {
            return previewName
        }

        override fun getDownloadUrl(): String? {
            return name
        }

        init {
            available = map.isAvailableForDownload
            zipName = MapUtils.concat(map.id, ".zip")
            previewName = map.id?.let { "$it.png" }
            name = map.downloadUrl
            // reset runs only after every field has been copied from the plan.
            map.reset()
        }
    }
}
