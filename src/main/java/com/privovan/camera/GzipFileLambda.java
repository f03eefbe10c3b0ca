/*
 * Two-argument suspend lambda with two modes, chosen by switching_field. In mode 0 it returns a
 * fresh ".gz" sibling of file. In any other mode it deletes file. create and invoke keep the mode
 * when they build the copy that actually runs invokeSuspend.
 */
package com.privovan.camera;

import java.io.File;

import kotlin.jvm.functions.Function2;

public final class GzipFileLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    // 0: prepares the ".gz" target file, otherwise: deletes the source file
    public final int switching_field;
    public final File file;

    public GzipFileLambda(File file, kotlin.coroutines.Continuation completion, int switching_field) {
        super(2, completion);
        this.switching_field = switching_field;
        this.file = file;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        // Any value other than 0 becomes 1 in the copy. A lambda built with 7 therefore behaves
        // the same as one built with 1.
        switch (this.switching_field) {
            case 0:
                return new GzipFileLambda(this.file, completion, 0);
            default:
                return new GzipFileLambda(this.file, completion, 1);
        }
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Mode 0 passes on the File that invokeSuspend returns. The other mode runs the deletion,
        // discards its result and returns kotlin.Unit.INSTANCE.
        switch (this.switching_field) {
            case 0:
                return ((GzipFileLambda) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
            default:
                GzipFileLambda lambda = (GzipFileLambda) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                lambda.invokeSuspend(unit);
                return unit;
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.switching_field) {
            case 0:
                kotlin.coroutines.intrinsics.CoroutineSingletons suspendedMarker = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(result);
                // For /data/x/log.csv this builds /data/x/log.csv.gz. An existing file at that
                // path is removed so that the returned path is empty.
                File file = new File(this.file.getParentFile(), this.file.getName() + ".gz");
                if (file.exists()) {
                    file.delete();
                }
                // For a bare name with no parent, getParentFile is null. The ".gz" file then
                // resolves against the working directory and no directories are created.
                File parentFile = this.file.getParentFile();
                if (parentFile != null) {
                    parentFile.mkdirs();
                }
                return file;
            default:
                kotlin.coroutines.intrinsics.CoroutineSingletons suspendedMarker2 = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(result);
                this.file.delete();
                return kotlin.Unit.INSTANCE;
        }
    }
}
