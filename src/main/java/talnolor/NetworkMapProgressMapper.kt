/*
 * Reduces WorkManager infos to a map from region to download progress and publishes it on the
 * MediatorLiveData. The region is the tag text after the download prefix.
 */
package talnolor

import androidx.lifecycle.MediatorLiveData
import androidx.work.WorkInfo

internal class NetworkMapProgressMapper(
        private val progressResult: MediatorLiveData<Map<String, Int>>)
    : Function1<List<WorkInfo>, Unit> {

    override fun invoke(workInfos: List<WorkInfo>) {
        val progressMap = mutableMapOf<String, Int>()
        workInfos.forEach { info ->
            val affectedRegion = info.tags
                    .firstOrNull { it.startsWith("de.talnolor.work.NETWORKMAP_DOWNLOAD: ") }
                    ?.substringAfter("de.talnolor.work.NETWORKMAP_DOWNLOAD: ")

            // Finished work is skipped, and the first unfinished info wins for each region. A
            // missing progress value gives -1.
            if (affectedRegion != null && !info.state.isFinished && !progressMap.containsKey(affectedRegion)) {
                progressMap[affectedRegion] = info.progress.getInt("de.talnolor.maps.NetworkMapJobService.PROGRESS", -1)
            }
        }
        progressResult.value = progressMap
    }
}
