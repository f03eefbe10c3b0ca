/*
 * A FilenameFilter whose test is chosen by kind, with argument holding the value that test needs.
 * Kinds 0 and 1 delegate to static checks on the worker and the uploader, passing argument as a
 * String. Kinds 2 and 3 test the name with r_2.F against the argument string.
 */
package com.privovan.camera.upload;

import io.sentry.android.replay.ReplayCache;

import java.io.File;
import java.io.FilenameFilter;

import oc.r_2;

public final class UploadFileFilter implements FilenameFilter {
    public final int kind;
    public final Object argument;

    public UploadFileFilter(Object obj, int kind) {
        this.kind = kind;
        this.argument = obj;
    }

    @Override // java.io.FilenameFilter
    public final boolean accept(File dir, String name) {
        switch (this.kind) {
            case 0:
                return WorkoutSetActivityRecordingUploadWorker.isUploadFileForSetActivity((String) this.argument, dir, name);
            case 1:
                return WorkoutSetActivityRecordingUploaderImpl.matchesSetActivityId((String) this.argument, dir, name);
            case 2:
                Ya.i_2.e(name, "name");
                // Kind 2 adds a second condition and rejects names for which r_2.z with "upload"
                // holds; kind 3 keeps them.
                return r_2.F(name, (String) this.argument, false) && !r_2.z(name, "upload", false);
            case 3:
                Ya.i_2.e(name, "name");
                return r_2.F(name, (String) this.argument, false);
            default:
                return ((ReplayCache.Companion) null).a((ReplayCache) this.argument, dir, name);
        }
    }
}
