/*
 * Helpers on java.io.File for measuring, renaming, timestamping and deleting files, and for
 * publishing a video into the shared MediaStore Movies collection. Gallery export inserts a
 * pending row, streams this file's bytes through a writable descriptor for that row, then clears
 * the pending flag. Each failing step is rethrown as a RuntimeException carrying its cause.
 */
package com.privovan.companion

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.file.Files
import java.nio.file.attribute.BasicFileAttributes
import java.nio.file.attribute.FileTime

// Sums the sizes of all regular files below this directory, or returns the file's own length.
fun File.totalSize(): Long {
    return if(isFile) {
        length()
    } else {
        // walk() yields this directory and every descendant, so dropping directories leaves only
        // file lengths, and an empty directory sums to 0.
        walk().filterNot { it.isDirectory }.sumOf { it.length() }
    }
}
fun File.renameFileNameTo(fileName: String): File {
    val dst = File(parentFile, fileName)
    renameTo(dst)
    return dst
}
val File.creationTime: FileTime
    get() = Files.readAttributes(toPath(), BasicFileAttributes::class.java).creationTime()
/**
 * Returns false when the file is absent, when delete() reports failure, or when it throws, so
 * callers never see an exception.
 */
fun File.deleteQuetly(): Boolean {
    if (!exists()) return false
    return kotlin.runCatching {
        if (delete()) return@runCatching true
        else return@runCatching false
    }.getOrDefault(false)
}
fun File.saveVideoToGallery(context: Context, videoFileName: String) {
    val values = ContentValues().apply {
        put(MediaStore.MediaColumns.TITLE, videoFileName)
        put(MediaStore.MediaColumns.DISPLAY_NAME, videoFileName)
        put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
        put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES)
        // IS_PENDING 1 keeps the new row hidden from other apps while bytes are still being
        // written; it is reset to 0 at the end.
        put(MediaStore.MediaColumns.IS_PENDING, 1)
    }
    val uri: Uri = try{
        val contentUri = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        context.contentResolver.insert(contentUri, values)!!
    }catch (ex: Exception) {
        throw RuntimeException(
            "Failed to resolve time lapse video gallery location",
            ex
        )
    }
    val parcelFileDescriptor = try {
        context.contentResolver.openFileDescriptor(uri, "w")!!
    } catch (ex: Exception) {
       throw RuntimeException(
            "Failed to open destination file descriptor",
            ex
        )
    }

    val outputStream = FileOutputStream(parcelFileDescriptor.fileDescriptor)
    val inputStream = try {
        FileInputStream(this)
    } catch (ex: Exception) {
        outputStream.close()
        parcelFileDescriptor.close()
        context.contentResolver.delete(uri, null, null)
        throw RuntimeException(
            "Failed to open time lapse video source file",
            ex
        )
    }

    try {
        inputStream.copyTo(outputStream)
    } catch (ex: Exception) {
        throw RuntimeException(
            "Failed to copy time lapse video to destination location",
            ex
        )
    } finally {
        parcelFileDescriptor.close()
        outputStream.close()
        inputStream.close()
    }

    // Clearing first makes the final update change only IS_PENDING, not the title, path or MIME
    // type.
    values.clear()

    values.put(MediaStore.MediaColumns.IS_PENDING, 0)
    context.contentResolver.update(uri, values, null, null)

}
