/*
 * Computes a file's MD5 digest by streaming it through an 8 KiB buffer, then renders the 16-byte
 * result as 32 hex digits.
 */
package app.timeline.loop

import java.io.File
import java.math.BigInteger
import java.security.MessageDigest

fun File.md5(): String {
    val digest = MessageDigest.getInstance("MD5")
    return inputStream().use { inputStream ->
        val buffer = ByteArray(8 * 1024)
        var bytesRead = inputStream.read(buffer)
        while (bytesRead > 0) {
            digest.update(buffer, 0, bytesRead)
            bytesRead = inputStream.read(buffer)
        }
        digest.digest().toHexString(length = 32)
    }
}

/**
 * Signum 1 keeps the number non-negative, and padding restores the leading zeros that BigInteger
 * drops.
 */
private fun ByteArray.toHexString(length: Int) =
    BigInteger(1, this).toString(16)
        .padStart(length, '0')
