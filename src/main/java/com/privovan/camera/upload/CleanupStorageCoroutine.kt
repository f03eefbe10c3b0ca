/*
 * Cleans the upload working folder in three passes that share only the folder: it drops uploads
 * whose staged files are gone or whose age exceeds storageMaxTtl, then files that no longer have a
 * matching `upload` file, then the oldest files until the folder fits storageMaxSize. The passes
 * run in this order, so each one sees what the earlier ones left behind. Sizes are logged in MB
 * before and after.
 */
package com.privovan.camera.upload

import com.privovan.companion.totalSize
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

internal suspend fun WorkoutSetActivityRecordingUploaderImpl.cleanupStorage(
    storageMaxTtl: Duration,
    storageMaxSize: Long
) {
    log.i(
        "Cleanup storage from stale uploads (storageMaxTtl: $storageMaxTtl, storageMaxSize: %.2fMB), total storage size before cleanup: %.2fMB",
        storageMaxSize / 1024f / 1024f,
        uploadWorkingFolder.totalSize() / 1024f / 1024f
    )

    // region Stale uploads

    val staleUploads = mutableSetOf<String>()
    uploadWorkingFolder.walkTopDown()
        .filter { it.isFile && it.extension == "upload" }
        .forEach { uploadFile ->
            val uploadFileNameWithoutExtension = uploadFile.nameWithoutExtension
            // An `upload` file that cannot be read or parsed yields null and is skipped, so it
            // stays on disk for this pass.
            val upload = (try {
                requireNotNull(workoutFileUploadJsonAdapter.fromJson(uploadFile.readText()))
            } catch (exception: Throwable) {
                null
            }) ?: return@forEach

            // An upload whose staged files are all gone is deleted right away, any other one only once it
            // is older than storageMaxTtl
            val stagedFiles = uploadFile
                .parentFile
                ?.listFiles { _, fileName ->
                    fileName.startsWith("$uploadFileNameWithoutExtension.") && fileName != uploadFile.name
                }
            // A null result means the folder listing failed; such an upload is still deleted once
            // it is older than the TTL.
            if (stagedFiles == null || stagedFiles.isNotEmpty()) {
                // For example, createdAt ten minutes ago with a one hour TTL gives 10m <= 60m, so
                // the upload is kept.
                val timeSinceCreated = System.currentTimeMillis()
                    .milliseconds
                    .minus(upload.createdAt.milliseconds)

                // An age exactly equal to the TTL still keeps the upload.
                if (timeSinceCreated <= storageMaxTtl) return@forEach
            }

            // This runs for every upload that was not kept above, with its shared base name.
            staleUploads.add(uploadFileNameWithoutExtension)
            uploadFile.parentFile
                ?.deleteAllUploadFiles(
                    uploadFileNameWithoutExtension = uploadFileNameWithoutExtension
                )
        }

    if (staleUploads.isNotEmpty()) {
        log.i(
            "Deleted %d stale uploads: %s",
            staleUploads.size,
            staleUploads.joinToString()
        )
    }

    // endregion

    // region Dangling uploads

    // The `upload` file is written only after all files of an upload are staged, so a file with
    // another extension and no corresponding `upload` file is a leftover that can be removed.

    val dangilngUploads = uploadWorkingFolder.walkTopDown()
        .filter { it.isFile }
        .filterNot { it.name.endsWith(".upload") }
        .filter { file ->
            file.parentFile
                ?.listFiles { _, fileName -> fileName == "${file.name.substringBefore('.')}.upload" }
                .isNullOrEmpty()
        }
        .onEach {
            // The base name is cut at the first dot, so "abc.csv.gz" only survives while
            // "abc.upload" exists in the same folder.
            it.delete()
        }
        .map { it.nameWithoutExtension }
        .toSet()

    if (dangilngUploads.isNotEmpty()) {
        log.i("Deleted %d dangling uploads: %s", dangilngUploads.size, dangilngUploads.joinToString())
    }

    // endregion

    // region Runaway disk usage

    val deleteUploads = mutableSetOf<String>()
    // For example, 600MB in use with a 500MB limit gives 100MB to free; a zero or negative value
    // skips the pass.
    var spaceToFree = uploadWorkingFolder.totalSize() - storageMaxSize
    if (spaceToFree > 0) {
        // The files are sorted oldest first and the list is built before any deletion, so later
        // entries may name files already removed along with an earlier group.
        for (uploadFile in uploadWorkingFolder.walkTopDown()
            .filter { it.isFile }
            .sortedBy { it.lastModified() }
        ) {
            if (spaceToFree <= 0) break

            // The name is recorded before the parent check, so it is logged even when nothing is
            // deleted.
            deleteUploads.add(uploadFile.nameWithoutExtension)
            val parentFile = uploadFile.parentFile ?: continue
            // The whole group that shares the oldest file's base name is deleted, not just this
            // one file.
            val (_, freedSpace) = parentFile.deleteAllUploadFiles(
                uploadFileNameWithoutExtension = uploadFile.nameWithoutExtension
            )
            // The freed space can exceed what was needed, which leaves spaceToFree negative and
            // ends the loop.
            spaceToFree -= freedSpace
        }
    }

    if (deleteUploads.isNotEmpty()) {
        log.i(
            "Deleted %d uploads to free up some space: %s",
            deleteUploads.size,
            deleteUploads.joinToString()
        )
    }

    // endregion

    log.i(
        "Total upload storage size after cleanup: %.2fMB",
        uploadWorkingFolder.totalSize() / 1024f / 1024f
    )
}
