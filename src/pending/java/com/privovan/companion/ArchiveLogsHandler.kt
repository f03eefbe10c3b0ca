/*
 * Flushes the file log tree and builds a dated name. It zips the logs off the main thread under
 * that name, then returns the zip's path to Flutter.
 */
package com.privovan.companion

import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.io.File
import java.util.Date

@Suppress("UNCHECKED_CAST")
class ArchiveLogsHandler(private val plugin: LoggingPlugin, private val result: MethodChannel.Result) {
    suspend fun handle() {
        plugin.timberFileTree?.flush()

        Timber.tag("Logging").i("Collecting logs")
        // The sanitized prefix-date string serves both as the zip file name and as the
        // compressedFilesDir passed to assemble.
        val formattedDate = plugin.sanitize(LoggingPlugin.logNamePrefix + '-' + LoggingPlugin.logDateFormat.format(Date(System.currentTimeMillis())))

        val zippedFile = File(plugin.archivedLogsDir, "$formattedDate.zip")

        withContext(Dispatchers.IO) {
            LogZipJob().assemble(zippedFile, plugin, formattedDate)
        }

        // Flutter method results are replied on the platform main thread, so the reply switches
        // back from the IO dispatcher.
        withContext(Dispatchers.Main) {
            ReturnFilePathHandler(result, zippedFile).handle()
        }
    }
}
