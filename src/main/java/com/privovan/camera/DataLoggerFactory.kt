/*
 * Declares a suspending factory that opens a DataLogger on a file.
 */
package com.privovan.camera

import java.io.File
import java.io.FileNotFoundException

interface DataLoggerFactory {

    @Throws(FileNotFoundException::class)
    suspend fun create(outputFile: File): DataLogger
}
