/*
 * One-argument lambdas, chosen by kind and shared through static constants. Kind 0 maps a WorkInfo
 * to the string form of its id. Kinds 1, 3 and 6 test a file's extension
 * against "upload", kind 2 selects files that fail that test, and kinds 4 and 5 match directories.
 */
package com.privovan.camera.upload;

import androidx.work.WorkInfo;

import java.io.File;

import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class UploadFileSelector extends Lambda implements Function1 {
    public static final UploadFileSelector IS_EMPTY_DIRECTORY = new UploadFileSelector(1, 5);
    public static final UploadFileSelector IS_UNSENT_UPLOAD_FILE = new UploadFileSelector(1, 2);
    public static final UploadFileSelector IS_UPLOAD_FILE = new UploadFileSelector(1, 1);
    public static final UploadFileSelector IS_UPLOAD_FILE_ALT = new UploadFileSelector(1, 3);
    public static final UploadFileSelector IS_UPLOAD_FILE_DEFAULT = new UploadFileSelector(1, 6);
    public static final UploadFileSelector IS_WORKOUTS_DIRECTORY = new UploadFileSelector(1, 4);
    public static final UploadFileSelector UPLOAD_ID_MAPPER = new UploadFileSelector(1, 0);
    public final int kind;

    public UploadFileSelector(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                WorkInfo work = (WorkInfo) obj;
                Intrinsics.checkNotNullParameter(work, "it");
                String uuid = work.getId().toString();
                Intrinsics.checkNotNullExpressionValue(uuid, "it.id.toString()");
                return uuid;
            }
            case 1: {
                File file = (File) obj;
                Intrinsics.checkNotNullParameter(file, "it");
                return file.isFile() && FilesKt.getExtension(file).equals("upload");
            }
            case 2: {
                File file = (File) obj;
                Intrinsics.checkNotNullParameter(file, "it");
                // Kind 2 rejects anything that is not a file, any file whose extension is "upload",
                // and any file that already has a sibling named by its name without extension (or without its last
                // two extensions) plus ".upload". For
                // example, a file whose name without extension is "clip" is kept only if "clip.upload" does not
                // exist beside it.
                if (!file.isFile() || FilesKt.getExtension(file).equals("upload") || new File(file.getParentFile(), FilesKt.getNameWithoutExtension(file).concat(".upload")).exists()
                        || new File(file.getParentFile(), FilesKt.getNameWithoutExtension(new File(FilesKt.getNameWithoutExtension(file))).concat(".upload")).exists()) {
                    return false;
                }
                return true;
            }
            case 3: {
                File file = (File) obj;
                Intrinsics.checkNotNullParameter(file, "it");
                return file.isFile() && FilesKt.getExtension(file).equals("upload");
            }
            case 4: {
                File file = (File) obj;
                Intrinsics.checkNotNullParameter(file, "it");
                return file.isDirectory() && Intrinsics.areEqual(file.getName(), "workouts");
            }
            case 5: {
                File file = (File) obj;
                Intrinsics.checkNotNullParameter(file, "it");
                File[] listFiles;
                // True only when listFiles returns a non-null array of length zero. A directory
                // for which listFiles gives null counts as not empty.
                if (!file.isDirectory() || (listFiles = file.listFiles()) == null || listFiles.length != 0) {
                    return false;
                }
                return true;
            }
            default: {
                File file = (File) obj;
                Intrinsics.checkNotNullParameter(file, "it");
                // Unlike kinds 1 and 3, the default has no isFile check, so a directory can match
                // too.
                return FilesKt.getExtension(file).equals("upload");
            }
        }
    }
}
