/*
 * Imports offline map tile archives in ZIP format. `download` wraps `downloadInternal`, which gets
 * a byte channel from `getDownloadChannel` (a bundled asset under tiles/ if present, otherwise the
 * spec's URL), writes it to a .part file, renames it to its final name and validates it as a ZIP.
 * An optional single tile can then be extracted next to it. Exceptions become a RequestException
 * inside a Result, and I/O or unexpected failures are reported as CANCELLED once the calling
 * coroutine is no longer active.
 */
package talnolor

import android.content.Context
import android.text.TextUtils
import de.talnolor.app.MainConfig
import de.talnolor.utils.StreamUtils
import io.ktor.client.HttpClient
import io.ktor.client.engine.android.Android
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.onDownload
import io.ktor.client.plugins.timeout
import io.ktor.client.request.prepareGet
import io.ktor.client.statement.bodyAsChannel
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.jvm.javaio.copyTo
import io.ktor.utils.io.jvm.javaio.toByteReadChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.UnknownHostException
import java.util.zip.ZipFile
import kotlin.coroutines.coroutineContext

/**
 * Hilfsklasse für den Download, die Validierung und den Import von Offline-Kartenkacheln im ZIP-Format.
 * Übernimmt den Zugriff auf Assets, das Herunterladen von externen URLs sowie die Ablage im
 * Kartenverzeichnis.
 */
class OfflineTileArchiveUpdater(val context: Context) {
    /**
     * Beschreibt ein einzelnes herunterladbares bzw. importierbares Kartenpaket.
     */
    interface TileDownloadSpec {
        /**
         * Definiert, ob dieses Archiv berücksichtigt wird.
         */
        fun isEnabled(): Boolean

        /**
         * Liefert den Zieldateinamen innerhalb von tiles/.
         */
        fun getFileName(): String

        /**
         * Liefert optional den Dateinamen unter tiles/, in den die Kachel 3/4/3.png des Archivs kopiert wird.
         */
        fun getTargetFileName(): String?

        /**
         * Liefert die Download-URL für externe Kartenpakete.
         */
        fun getDownloadUrl(): String?
    }

    /**
     * Prüft heruntergeladene bzw. ausgelieferte ZIP-Dateien auf formale Gültigkeit.
     */
    object ZipArchiveValidator {
        /**
         * Prüft, ob die Datei ein vollständig lesbares, nicht korruptes ZIP-Archiv mit mindestens einem Eintrag darstellt.
         */
        fun isValidZipArchive(file: File): Boolean {
            // A missing file counts as invalid without opening anything.
            if (!file.exists()) {
                return false
            }

            var input: InputStream? = null
            var zip: ZipFile? = null
            return try {
                var count = 0
                zip = ZipFile(file)

                val buffer = ByteArray(8192)
                // Each entry is read to its end and discarded, so damaged compressed data makes
                // decompression throw here and the archive is reported invalid.
                for (entry in zip.entries()) {
                    input = zip.getInputStream(entry)
                    while ((input.read(buffer)) >= 0) {
                    }
                    StreamUtils.closeStream(input)
                    ++count
                }

                // An archive that opens but has no entries still counts as invalid.
                count != 0
            } catch (e: Exception) {
                // Any exception, including ZipFile rejecting a non-ZIP file, means invalid. The
                // entry stream open at that moment is closed here.
                StreamUtils.closeStream(input)
                false
            } finally {
                runCatching { zip?.close() }
            }
        }
    }

    /**
     * The final archive location; the .part file used during the copy sits beside it under the
     * same name plus .part.
     */
    fun getTileFilePath(spec: TileDownloadSpec): String =
        File(
            context.getExternalFilesDir("tiles"),
            spec.getFileName()
        ).absolutePath

    /**
     * Liefert einen Kanal auf das Kartenpaket, entweder aus den Assets oder per Download von
     * [TileDownloadSpec.downloadUrl].
     */
    @Throws(RequestException::class, IOException::class)
    suspend fun getDownloadChannel(spec: TileDownloadSpec, onProgress: (suspend (Long, Long) -> Unit)?): ByteReadChannel {
        val assetPath = "tiles" + File.separator + spec.getFileName()
        // Opening and closing the asset only probes whether it is bundled. A missing asset throws
        // and selects the download path.
        val openAssetStream = try {
            StreamUtils.closeStream(context.assets.open(assetPath))
            true
        } catch (e: Exception) {
            false
        }

        return if (openAssetStream) {
            // Reopened because the probe stream was already closed. A bundled asset takes
            // precedence over any download URL.
            val stream = context.assets.open(assetPath)
            stream.toByteReadChannel(context = Dispatchers.Unconfined)
        } else {
            // Raised when the OFFLINE_ONLY setting is true or no URL is set. `download` maps it to
            // REQUEST_UNSUPPORTED.
            if (MainConfig.instance.getBoolean("OFFLINE_ONLY", false) || TextUtils.isEmpty(spec.getDownloadUrl())) {
                throw UnsupportedOperationException()
            }

            // HttpTimeout is installed so the per-request timeout block below applies.
            val client = HttpClient(Android) {
                install(HttpTimeout)
            }
            // Any status outside 200..299, such as 404 or 500, is reported as DEVICE_OFFLINE.
            val response = spec.getDownloadUrl()
                ?.let { url ->
                    client.prepareGet(url) {
                        // Progress is reported only where the server sent the length.
                        onProgress?.let { report -> onDownload { sent, length -> length?.let { report(sent, it) } } }
                        timeout {
                            requestTimeoutMillis = 60000L
                        }
                    }
                        .execute()
                }
                ?.takeIf { it.status.value in 200..299 }
                ?: throw RequestException(
                    RequestError.OfflineErrorCode.DEVICE_OFFLINE,
                    null
                )

            response.bodyAsChannel()
        }
    }

    /**
     * Lädt ein Kartenpaket herunter oder übernimmt es aus den Assets und importiert es
     * anschließend in das Kartenverzeichnis.
     */
    suspend fun download(spec: TileDownloadSpec, onProgress: (suspend (Long, Long) -> Unit)?): Result<Unit> {
        // A disabled spec fails with UNKNOWN before any file or network access.
        if (!spec.isEnabled()) {
            return Result.failure(
                RequestException(RequestError.OfflineErrorCode.UNKNOWN, null)
            )
        }

        val tilePartPath = getTileFilePath(spec) + ".part"

        return try {
            downloadInternal(spec, onProgress)
            Result.success(Unit)
        } catch (e: Exception) {
            when {
                // RequestExceptions from the channel or from `downloadInternal` already carry
                // their code and pass through unchanged.
                e is RequestException -> Result.failure(e)
                e is UnsupportedOperationException -> Result.failure(
                    RequestException(RequestError.OfflineErrorCode.REQUEST_UNSUPPORTED, null)
                )
                // I/O errors, including ones raised while copying the body to disk, remove the
                // .part file. The result is DEVICE_OFFLINE while the coroutine is active and
                // CANCELLED otherwise.
                e is UnknownHostException || e is IOException || e is StreamUtils.InputIOException -> {
                    File(tilePartPath).takeIf { it.exists() }?.delete()
                    val errorCode = if (coroutineContext.isActive) {
                        RequestError.OfflineErrorCode.DEVICE_OFFLINE
                    } else {
                        RequestError.OfflineErrorCode.CANCELLED
                    }
                    Result.failure(RequestException(errorCode, null))
                }
                else -> {
                    // Other exceptions, such as the "Zipfile corrupt" RuntimeException thrown
                    // after the rename, delete the final archive instead, because it has already
                    // been moved there. A CancellationException is not an IOException, so it also
                    // lands here and yields CANCELLED.
                    File(getTileFilePath(spec)).takeIf { it.exists() }?.delete()
                    val errorCode = if (coroutineContext.isActive) {
                        RequestError.OfflineErrorCode.UNKNOWN
                    } else {
                        RequestError.OfflineErrorCode.CANCELLED
                    }

                    Result.failure(
                        RequestException(
                            RequestError(errorCode, null, e.message)
                        )
                    )
                }
            }
        }
    }

    /**
     * Führt Download, temporäres Schreiben, Validierung und finale Ablage der Datei aus.
     */
    suspend fun downloadInternal(spec: TileDownloadSpec, onProgress: (suspend (Long, Long) -> Unit)?) {
        // The copy goes to a .part name first, so an interrupted copy never occupies the final
        // file name.
        val tilePartPath = getTileFilePath(spec) + ".part"
        val tilePartFile = File(tilePartPath)
        val channel = getDownloadChannel(spec, onProgress)

        val destFile = File(getTileFilePath(spec))
        // The tiles directory is created if missing. Otherwise FileNotFoundException, an
        // IOException, reaches `download` as DEVICE_OFFLINE or CANCELLED.
        if (!(destFile.parentFile ?: throw FileNotFoundException("file not found")).let { dir ->
                dir.exists() || dir.mkdirs()
            }) {
            throw FileNotFoundException("file not found")
        }

        // Copies until the source channel is closed; Long.MAX_VALUE imposes no practical size
        // limit. The file is closed here, so it is complete before the rename and the check below.
        FileOutputStream(tilePartFile).use { channel.copyTo(it, Long.MAX_VALUE) }

        var targetInStream: InputStream? = null
        var targetFileStream: OutputStream? = null
        try {
            // Because the rename happens before validation, a corrupt archive briefly sits at the
            // final path until `download` deletes it.
            if (!tilePartFile.renameTo(destFile)) {
                throw IOException("unable to rename downloaded file")
            }
            if (!ZipArchiveValidator.isValidZipArchive(destFile)) {
                throw RuntimeException("Zipfile corrupt")
            }
            // When the spec names a target file, entry 3/4/3.png is copied from the archive into
            // tiles/ under that name. A null or empty name skips this step.
            spec.getTargetFileName()
                ?.takeIf { it.isNotEmpty() }
                ?.let { fileName ->
                    withContext(Dispatchers.IO) {
                        // Runs on Dispatchers.IO because opening the archive and copying the entry
                        // block the thread. `use` closes the ZipFile afterwards.
                        ZipFile(destFile).use { zipfile ->
                        val name = listOf("3", "4", "3.png").joinToString(File.separator)
                        val zipEntry = zipfile.getEntry(name)
                        // A missing entry is ignored, so the import still succeeds without the
                        // extracted tile.
                        zipEntry?.let {
                            targetInStream = zipfile.getInputStream(it)
                            targetFileStream =
                                FileOutputStream(File(context.getExternalFilesDir("tiles"), fileName))
                            StreamUtils.copyToStream(targetInStream, targetFileStream)
                        }
                        }
                    }
                }
        } catch (e: IOException) {
            // The .part file still exists here only when the rename failed.
            if (tilePartFile.exists()) {
                tilePartFile.delete()
            }
            // Local storage errors map to INTERNAL_STORAGE_ERROR, or to CANCELLED once the
            // coroutine is inactive.
            throw RequestException(
                if (coroutineContext.isActive) {
                    RequestError.OfflineErrorCode.INTERNAL_STORAGE_ERROR
                } else {
                    RequestError.OfflineErrorCode.CANCELLED
                },
                null
            )
        } finally {
            // The streams are closed here so they are released on every path, including a failed
            // copy.
            StreamUtils.closeStream(targetInStream)
            StreamUtils.closeStream(targetFileStream)
        }
    }
}
