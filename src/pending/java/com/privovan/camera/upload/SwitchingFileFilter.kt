/*
 * Picks one of several filename tests by kind, with target as the value the test compares against,
 * so one class serves several directory listings.
 */
package com.privovan.camera.upload

import io.sentry.android.replay.ReplayCache
import java.io.File
import java.io.FilenameFilter

// FilenameFilter whose check is selected by kind; target is the value the check captures.
class SwitchingFileFilter(@JvmField val target: Any, @JvmField val kind: Int) : FilenameFilter {
    override fun accept(dir: File?, name: String): Boolean {
        // Kinds 0 to 3 cast target to String and throw ClassCastException otherwise; other kinds
        // cast it to ReplayCache.
        return when (kind) {
            KIND_UPLOAD -> WorkoutSetActivityRecordingUploadWorker.matchesSetActivityId(
                target as String, dir, name,
            )
            KIND_WAIT -> WorkoutSetActivityRecordingUploaderImpl.acceptSetActivityFile(
                target as String, dir, name,
            )
            // Prefix a1 accepts a1.mp4 but rejects a1.upload.
            KIND_FINAL -> name.startsWith(target as String) && !name.endsWith("upload")
            KIND_DELETE -> name.startsWith(target as String)
            else -> ReplayCache.Companion.a(target as ReplayCache, dir, name)
        }
    }

    companion object {
        private const val KIND_UPLOAD: Int = 0
        private const val KIND_WAIT: Int = 1
        private const val KIND_FINAL: Int = 2
        private const val KIND_DELETE: Int = 3
    }
}
