/*
 * Extracts a zip archive into a folder. With reportProgress, the Dart side's "progress" method is
 * asked before each entry, with the entry's details, the job id and the share of entries done so
 * far in percent; it answers with an Action name: INCLUDE_ITEM extracts the entry, SKIP_ITEM
 * passes over it, CANCEL stops the extraction, keeping what is already written.
 */
package app.archive

import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.nio.charset.Charset
import java.util.zip.ZipEntry
import java.util.zip.ZipFile

class ArchiveHandler {
    /** The channel of the archive plugin; progress questions go to Dart over it. */
    var channel: MethodChannel? = null

    suspend fun extract(zipFile: File, destinationDir: File, charset: Charset?, reportProgress: Boolean, jobId: Int) =
        withContext(Dispatchers.IO) {
            val zip = if (charset == null) ZipFile(zipFile) else ZipFile(zipFile, charset)
            zip.use {
                val total = zip.size()
                var index = 0
                for (entry in zip.entries()) {
                    val action = if (reportProgress) askProgress(entry, jobId, index * 100.0 / total) else Action.INCLUDE_ITEM
                    if (action == Action.CANCEL) break
                    index++
                    if (action == Action.SKIP_ITEM) continue
                    val file = File(destinationDir, entry.name)
                    val destPath = destinationDir.canonicalPath
                    val filePath = file.canonicalPath
                    if (filePath != destPath && !filePath.startsWith(destPath + File.separator)) {
                        throw SecurityException("Entry is outside the destination folder: ${entry.name}")
                    }
                    if (entry.isDirectory) {
                        file.mkdirs()
                    } else {
                        file.parentFile?.mkdirs()
                        zip.getInputStream(entry).use { input -> file.outputStream().use { input.copyTo(it) } }
                    }
                }
            }
        }

    /** Asks Dart on the main thread; with no channel no question is asked and this waits on. */
    private suspend fun askProgress(entry: ZipEntry, jobId: Int, progress: Double): Action {
        val params = linkedMapOf<String, Any?>(
            "name" to entry.name,
            "isDirectory" to entry.isDirectory,
            "size" to entry.size,
            "compressedSize" to entry.compressedSize,
            "crc" to entry.crc,
            "jobId" to jobId,
            "progress" to progress,
        )
        val answer = CompletableDeferred<Any?>()
        withContext(Dispatchers.Main) { channel?.invokeMethod("progress", params, ProgressResult(answer)) }
        return Action.valueOf(answer.await() as String)
    }
}

/** Hands Dart's reply to a progress question to the waiting extraction; an error fails it. */
class ProgressResult(private val answer: CompletableDeferred<Any?>) : MethodChannel.Result {
    override fun success(result: Any?) {
        answer.complete(result)
    }

    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
        answer.completeExceptionally(IllegalStateException("$errorCode: $errorMessage"))
    }

    override fun notImplemented() {
        answer.completeExceptionally(IllegalStateException("progress is not implemented"))
    }
}
