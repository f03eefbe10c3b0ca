/*
 * Helpers for log archiving. assemble prepares the destination directory and delegates the zip
 * building to the plugin. copyEntry extracts a single entry, and report stores a long value under
 * a key.
 */
package com.privovan.companion

import timber.log.Timber
import v2.b_2
import v2.e_2
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipFile

class LogZipJob {
    // Stores [value] under [key] in the given preferences.
    suspend fun report(preferences: b_2, key: e_2, value: Long) {
        preferences.e(key, value)
    }


    // Copies one zip entry into [newFile] and returns the number of bytes written.
    suspend fun copyEntry(parseZip: ZipFile, zipEntry: ZipEntry, newFile: File): Long {
        // copyTo returns the number of bytes copied, and both use blocks close their streams even
        // when the copy throws.
        return parseZip.getInputStream(zipEntry).use { inputStream ->
            newFile.outputStream()
                .use { outputStream ->
                    inputStream.copyTo(outputStream)
                }
        }
    }


    suspend fun assemble(
        zippedFile: File,
        plugin: LoggingPlugin,
        compressedFilesDir: String
    ) {
        // Creates any missing parent directories, and is skipped when the file has no parent path.
        zippedFile.parentFile?.mkdirs()
        try {
            plugin.assembleZip(plugin.logsDir, zippedFile, compressedFilesDir)
        } catch (e: Exception) {
            Timber.tag("Logging").e(e, "Failed to assemble zip file for $compressedFilesDir")
            // Deletes the partial archive before rethrowing, so callers still see the original
            // exception.
            zippedFile.delete()
            throw e
        }
    }
}
