/*
 * Coroutine body that writes a zip of the plugin's log directory to a given file, identified by a
 * label. It first creates the file's parent folders. It then calls LoggingPlugin.assembleZip with
 * logsDir, the file and the label. create rebuilds the body with the same three captured values
 * for each run.
 */
package com.privovan.companion;

import java.io.File;

import kotlin.jvm.functions.Function2;

import timber.log.Timber;

public final class AssembleLogZipLambda extends Pa.i_2 implements Function2 {
    public final String $label;
    public final File $logFile;
    public final LoggingPlugin this$0;

    public AssembleLogZipLambda(File file, LoggingPlugin loggingPlugin, String str, Na.f_2 continuation) {
        super(2, continuation);
        this.$logFile = file;
        this.this$0 = loggingPlugin;
        this.$label = str;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object producerScope, Object continuation) {
        return ((AssembleLogZipLambda) create((qc.y_2) producerScope, (Na.f_2) continuation)).invokeSuspend(Ia.p_2.a);
    }

    @Override
    public final Na.f_2 create(Object obj, Na.f_2 continuation) {
        return new AssembleLogZipLambda(this.$logFile, this.this$0, this.$label, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        String str = this.$label;
        Oa.a_2 coroutineSuspended = Oa.a_2.COROUTINE_SUSPENDED;
        m3.i_2.A(obj);
        File file = this.$logFile;
        File parentFile = file.getParentFile();
        // A file with no parent path skips folder creation entirely.
        if (parentFile != null) {
            parentFile.mkdirs();
        }
        LoggingPlugin loggingPlugin = this.this$0;
        try {
            File file2 = loggingPlugin.logsDir;
            // logsDir must be set before this body runs. While it is still null, Ya.i_2.m is
            // called with the field's name and the body never completes normally.
            if (file2 != null) {
                loggingPlugin.assembleZip(file2, file, str);
            } else {
                Ya.i_2.m("logsDir");
                throw null;
            }
        } catch (Exception e) {
            bd.a_2 logger = Timber.a;
            logger.c("Logging");
            logger.e(e, "Failed to assemble zip file for " + str);
            // On any failure, including an unset logsDir, the exception and the label go to the
            // Timber logger. The output file is then deleted so a partial zip does not stay
            // behind, and the exception is rethrown.
            file.delete();
            throw e;
        }
        return Ia.p_2.a;
    }
}
