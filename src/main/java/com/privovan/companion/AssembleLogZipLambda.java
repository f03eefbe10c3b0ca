/*
 * Coroutine body that writes a zip of the plugin's log directory to a given file, identified by a
 * label. It first creates the file's parent folders. It then calls LoggingPlugin.assembleZip with
 * logsDir, the file and the label. create rebuilds the body with the same three captured values
 * for each run.
 */
package com.privovan.companion;

import java.io.File;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import timber.log.Timber;

public final class AssembleLogZipLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $label;
    public final File $logFile;
    public final LoggingPlugin this$0;

    public AssembleLogZipLambda(File file, LoggingPlugin loggingPlugin, String str, Continuation continuation) {
        super(2, continuation);
        this.$logFile = file;
        this.this$0 = loggingPlugin;
        this.$label = str;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object producerScope, Object continuation) {
        return ((AssembleLogZipLambda) create((CoroutineScope) producerScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AssembleLogZipLambda(this.$logFile, this.this$0, this.$label, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        String str = this.$label;
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        File file = this.$logFile;
        File parentFile = file.getParentFile();
        // A file with no parent path skips folder creation entirely.
        if (parentFile != null) {
            parentFile.mkdirs();
        }
        LoggingPlugin loggingPlugin = this.this$0;
        try {
            File file2 = loggingPlugin.logsDir;
            // logsDir must be set before this body runs. While it is still null,
            // throwUninitializedPropertyAccessException is called with the field's name and the
            // body never completes normally.
            if (file2 != null) {
                loggingPlugin.assembleZip(file2, file, str);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("logsDir");
                throw null;
            }
        } catch (Exception e) {
            Timber.Forest logger = Timber.Forest;
            logger.tag("Logging");
            logger.e(e, "Failed to assemble zip file for " + str);
            // On any failure, including an unset logsDir, the exception and the label go to the
            // Timber logger. The output file is then deleted so a partial zip does not stay
            // behind, and the exception is rethrown.
            file.delete();
            throw e;
        }
        return Unit.INSTANCE;
    }
}
