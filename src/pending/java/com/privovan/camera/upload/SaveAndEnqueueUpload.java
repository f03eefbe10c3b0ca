/*
 * Gives one workout set's recorded files fixed names in a folder under uploadWorkingFolder, writes
 * a JSON upload record describing them, then asks the uploader to send it. Every file shares the
 * workoutSetUuid stem with its own extension, inside a folder named workoutSetName. create copies
 * all captured arguments into a fresh instance, and invoke runs the body immediately and returns
 * unit.
 */
package com.privovan.camera.upload;

import Ia.p_2;

import Ja.o_2;

import java.io.File;

import kotlin.jvm.functions.Function2;

public final class SaveAndEnqueueUpload extends Pa.i_2 implements Function2 {
    public final WorkoutSetActivityRecordingUploaderImpl uploader;
    public final String workoutSetName;
    public final String workoutSetUuid;
    /**
     * Source files from the caller; the record written below lists only their new paths in the
     * set's folder, never these.
     */
    public final File videoFile;
    public final File metadataFile;
    public final File thumbnailFile;
    public final File keyPointsFile;
    public final String workoutSetId;
    public final String workoutId;
    public final String workoutActivityId;

    public SaveAndEnqueueUpload(WorkoutSetActivityRecordingUploaderImpl uploader, String workoutSetName, String workoutSetUuid, File videoFile, File metadataFile, File thumbnailFile, File keyPointsFile, String workoutSetId, String workoutId, String workoutActivityId, Na.f_2 continuation) {
        super(2, continuation);
        this.uploader = uploader;
        this.workoutSetName = workoutSetName;
        this.workoutSetUuid = workoutSetUuid;
        this.videoFile = videoFile;
        this.metadataFile = metadataFile;
        this.thumbnailFile = thumbnailFile;
        this.keyPointsFile = keyPointsFile;
        this.workoutSetId = workoutSetId;
        this.workoutId = workoutId;
        this.workoutActivityId = workoutActivityId;
    }

    @Override
    public final Na.f_2 create(Object scope, Na.f_2 continuation) {
        return new SaveAndEnqueueUpload(this.uploader, this.workoutSetName, this.workoutSetUuid, this.videoFile, this.metadataFile, this.thumbnailFile, this.keyPointsFile, this.workoutSetId, this.workoutId, this.workoutActivityId, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        SaveAndEnqueueUpload saveAndEnqueueUpload = (SaveAndEnqueueUpload) create(scope, (Na.f_2) continuation);
        p_2 unit = p_2.a;
        saveAndEnqueueUpload.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        m3.i_2.A(result);
        File uploadFolder = new File(this.uploader.uploadWorkingFolder, this.workoutSetName);
        File setVideoFile = new File(uploadFolder, this.workoutSetUuid + ".mp4");
        // Ua.m_2.U gets each source file with its target path. The target extensions (.mp4, .json,
        // .png, .csv.gz) are exactly the paths the record lists.
        Ua.m_2.U(this.videoFile, setVideoFile);
        File setMetadataFile = new File(uploadFolder, this.workoutSetUuid + ".json");
        Ua.m_2.U(this.metadataFile, setMetadataFile);
        File setThumbnailFile = new File(uploadFolder, this.workoutSetUuid + ".png");
        Ua.m_2.U(this.thumbnailFile, setThumbnailFile);
        File setKeyPointsFile = new File(uploadFolder, this.workoutSetUuid + ".csv.gz");
        Ua.m_2.U(this.keyPointsFile, setKeyPointsFile);
        // The record is written only after all four files, so any record found on disk names files
        // that were already handled. It carries the ids and the current time in millis, plus
        // absolute paths tagged with each UploadFileType raw value, in the order video, key
        // points, thumbnail, metadata.
        Ua.m_2.d0(new File(uploadFolder, this.workoutSetUuid + ".upload"), this.uploader.workoutFileUploadJsonAdapter.toJson(new WorkoutSetActivityRecordingUpload(this.workoutSetName, this.workoutSetId, this.workoutId, this.workoutSetUuid, this.workoutActivityId, null, System.currentTimeMillis(), o_2.H(new WorkoutSetActivityRecordingUpload.UploadFile[]{new WorkoutSetActivityRecordingUpload.UploadFile(setVideoFile.getAbsolutePath(), WorkoutSetActivityRecordingUpload.UploadFileType.Video.getRawValue()), new WorkoutSetActivityRecordingUpload.UploadFile(setKeyPointsFile.getAbsolutePath(), WorkoutSetActivityRecordingUpload.UploadFileType.KeyPoints.getRawValue()), new WorkoutSetActivityRecordingUpload.UploadFile(setThumbnailFile.getAbsolutePath(), WorkoutSetActivityRecordingUpload.UploadFileType.Thumbnail.getRawValue()), new WorkoutSetActivityRecordingUpload.UploadFile(setMetadataFile.getAbsolutePath(), WorkoutSetActivityRecordingUpload.UploadFileType.Metadata.getRawValue())}), 32, null)));
        // upload receives the same folder name and stem used above, and runs only once the record
        // exists on disk.
        this.uploader.upload(this.workoutSetName, this.workoutSetUuid);
        return p_2.a;
    }
}
