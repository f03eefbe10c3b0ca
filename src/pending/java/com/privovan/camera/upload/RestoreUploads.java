/*
 * Re-enqueues every upload record that UploadFileSelector.IS_UPLOAD_FILE_DEFAULT picks under
 * uploadWorkingFolder, handing each parsed record's ids to upload. Any record that fails to parse
 * or to enqueue is removed along with its files and logged as a warning.
 */
package com.privovan.camera.upload;

import Ia.p_2;

import java.io.File;

import kotlin.jvm.functions.Function2;

public final class RestoreUploads extends Pa.i_2 implements Function2 {
    public Object scope;
    public final WorkoutSetActivityRecordingUploaderImpl uploader;

    public RestoreUploads(WorkoutSetActivityRecordingUploaderImpl uploader, Na.f_2 continuation) {
        super(2, continuation);
        this.uploader = uploader;
    }

    @Override
    public final Na.f_2 create(Object scope, Na.f_2 continuation) {
        RestoreUploads restoreUploads = new RestoreUploads(this.uploader, continuation);
        restoreUploads.scope = scope;
        return restoreUploads;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        RestoreUploads restoreUploads = (RestoreUploads) create(scope, (Na.f_2) continuation);
        p_2 unit = p_2.a;
        restoreUploads.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        m3.i_2.A(result);
        nc.e_2 uploadFiles = new nc.e_2(new nc.f_2(Ua.m_2.c0(this.uploader.uploadWorkingFolder), true, UploadFileSelector.IS_UPLOAD_FILE_DEFAULT));
        while (uploadFiles.hasNext()) {
            File file = (File) uploadFiles.next();
            try {
                // A null parse is raised as IllegalArgumentException so it lands in the same catch
                // as malformed JSON.
                Object fromJson = this.uploader.workoutFileUploadJsonAdapter.fromJson(Ua.m_2.Z(file));
                if (fromJson == null) {
                    throw new IllegalArgumentException("Required value was null.");
                }
                WorkoutSetActivityRecordingUpload workoutSetActivityRecordingUpload = (WorkoutSetActivityRecordingUpload) fromJson;
                // The catch takes any Throwable, so an exception from upload itself also deletes
                // this upload's files, not only a bad record.
                this.uploader.upload(workoutSetActivityRecordingUpload.getUserId(), workoutSetActivityRecordingUpload.getSetActivityId());
            } catch (Throwable e) {
                // an upload that cannot be restored is removed with its files
                File uploadFolder = file.getParentFile();
                // With no parent folder the loop moves on without deleting or logging.
                if (uploadFolder == null) {
                    continue;
                }
                this.uploader.deleteAllUploadFiles(uploadFolder, Ua.m_2.X(file));
                this.uploader.getLog().w(e, "Failed to restore upload for " + file);
            }
        }
        return p_2.a;
    }
}
