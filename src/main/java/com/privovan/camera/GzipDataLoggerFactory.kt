/*
 * Builds a GzipDataLogger for the given file; opening the sink may throw FileNotFoundException.
 */
package com.privovan.camera

import java.io.File
import java.io.FileNotFoundException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GzipDataLoggerFactory : DataLoggerFactory {

    @Throws(FileNotFoundException::class)
    override suspend fun create(outputFile: File): DataLogger {
        val file = withContext(Dispatchers.IO) {
            outputFile
        }
        return GzipDataLogger(file)
    }
}
