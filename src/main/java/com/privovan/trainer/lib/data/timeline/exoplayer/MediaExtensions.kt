/*
 * Computes a file's MD5 digest as a lowercase hex string by streaming its bytes through
 * MessageDigest.
 */
package com.privovan.trainer.lib.data.timeline.exoplayer

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.math.BigInteger
import java.security.MessageDigest

@Throws(IOException::class)
fun File.md5(): String {
    val digest = MessageDigest.getInstance("MD5")
    FileInputStream(this).use { fis ->
        val buffer = ByteArray(8192)
        var bytesRead: Int
        // read returns -1 at end of file, which ends the loop, and only the bytes actually read
        // are fed to the digest.
        while (fis.read(buffer).also { bytesRead = it } > 0) {
            digest.update(buffer, 0, bytesRead)
        }
    }
    val result = digest.digest()
    return toHexString(
        bytes = result,
        padLength = 32
    )
}

private fun toHexString(bytes: ByteArray, padLength: Int): String {
    val bigInt = BigInteger(1, bytes)
    val hexString = StringBuilder(bigInt.toString(16))
    // BigInteger drops leading zeros, so a digest starting with byte 0x0A prints as 31 digits and
    // gets one zero put back.
    while (hexString.length < padLength) {
        hexString.insert(0, '0')
    }
    return hexString.toString()
}
