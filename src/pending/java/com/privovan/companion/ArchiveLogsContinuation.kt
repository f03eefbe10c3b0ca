/*
 * Zips every regular file from the temporary and native log directories into one timestamped
 * archive, then replies with the archive's absolute path. A missing directory contributes nothing.
 * File work runs on the IO dispatcher and the reply is sent on Main.
 */
package com.privovan.companion

import io.flutter.plugin.common.MethodChannel
import java.io.File
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream
import timber.log.Timber

internal suspend fun LoggingPlugin.archiveLogs(result: MethodChannel.Result) {
    // Capture all logs from the current instance so far.
    timberFileTree?.flush()

    Timber.tag("Logging").i("Collecting logs")

    // The sanitized prefix-plus-time name is used twice: once for the zip file and once as the
    // folder inside it, so all entries unpack together.
    val baseName = sanitize("${LoggingPlugin.logNamePrefix}-${LoggingPlugin.logDateFormat.format(Date(System.currentTimeMillis()))}")
    val zipLocation = File(archivedLogsDir, "$baseName.zip")

    withContext(Dispatchers.IO) {
        zipLocation.outputStream().use { os ->
            ZipArchiveOutputStream(os).use { archive ->
                sequenceOf(tempLogsDir, nativeLogsDir)
                    .flatMap { dir -> dir.listFiles().orEmpty().asSequence() }
                    .filter { it.isFile }
                    .forEach { logFile ->
                        val entry = archive.createArchiveEntry(
                            logFile,
                            "$baseName/${logFile.name}"
                        )
                        // Each entry is opened, filled with the file's bytes, then closed before
                        // the next one starts.
                        archive.putArchiveEntry(entry)
                        logFile.inputStream().use { it.copyTo(archive) }
                        archive.closeArchiveEntry()
                    }
            }
        }
    }

    withContext(Dispatchers.Main) {
        result.success(zipLocation.absolutePath)
    }
}
