package talnolor

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import java.io.File

/**
 * One plan of the network map list (see NetworkMapDataProvider). NetworkMapWorker gets it as
 * JSON; the tiles folder stays out of it, the worker finds that folder itself.
 */
@Serializable
class NetworkMapPlan(
    val hash: String,
    val id: String,
    @Transient val file: File? = null,
    val highRes: Boolean,
    val previewUrl: String?,
    val tags: List<String>,
    val name: String?,
    val group: String,
    val author: String?,
    val zipSize: Int,
    val zipHdSize: Int,
    val downloadUrl: String,
    val uri: String,
    val validFrom: String,
) : LocationItem {
    override val networkTitle: String? get() = name

    // Looked up once; reset() makes the next read look at the folder again.
    @Transient
    private var downloaded: Boolean? = null

    val isAvailableForDownload: Boolean get() = downloadUrl.isNotEmpty()

    /** The worker stores the plan's tiles as <id>.zip in the tiles folder. */
    val isDownloaded: Boolean
        get() = downloaded ?: (file != null && File(file, "$id.zip").exists()).also { downloaded = it }

    fun reset() {
        downloaded = null
    }

    /** The worker copies one tile of the archive to <id>.png as the plan's preview. */
    fun hasPreview(): Boolean = file != null && File(file, "$id.png").exists()

    fun downloadSize(): Int = if (highRes) zipHdSize else zipSize

    fun validSince(): TalnolorDateTime? = validFrom.takeIf { it.isNotEmpty() }?.let { TalnolorDateTime.parse(it) }
}
