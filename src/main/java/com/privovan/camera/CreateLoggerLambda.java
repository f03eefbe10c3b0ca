/*
 * Prepares the target path for a gzip copy of a data file when run as a coroutine. It deletes any
 * existing file at that path, creates the parent directories, and returns a file beside the given
 * one with a .gz suffix added to its name.
 */
package com.privovan.camera;

import java.io.File;

import kotlin.jvm.functions.Function2;

public final class CreateLoggerLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final File $dataFile;

    public CreateLoggerLambda(File file, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.$dataFile = file;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new CreateLoggerLambda(this.$dataFile, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((CreateLoggerLambda) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        // For example, logs/pose.csv maps to logs/pose.csv.gz. A file with no parent resolves the
        // new name against the current directory.
        File file = new File(this.$dataFile.getParentFile(), this.$dataFile.getName() + ".gz");
        if (file.exists()) {
            file.delete();
        }
        File parentFile = this.$dataFile.getParentFile();
        if (parentFile != null) {
            parentFile.mkdirs();
        }
        return file;
    }
}
