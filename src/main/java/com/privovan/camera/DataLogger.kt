/*
 * Declares a closable text sink that writes to an output file.
 */
package com.privovan.camera

import java.io.File

interface DataLogger {
    val isClosed: Boolean
    fun write(string: String)
    fun close()
    val outputFile: File
}
