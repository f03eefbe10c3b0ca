/*
 * Callback applied to a FileSink that moves finished log data into the tree's rollingFile. Both
 * variants end the same way: close the sink, then append its file only if the file is not empty.
 * They differ only in when that ending runs. While rollingFile is null nothing is closed or
 * appended, so the sink stays open.
 */
package com.privovan.logging.offline;

import java.io.File;

import kotlin.jvm.functions.Function1;

/**
 * Variant 0 closes the sink and appends its file to the rolling file;
 * the other variant flushes the sink and does the same once the file has grown too large.
 */
public final class SinkFlushAppendFunction extends kotlin.jvm.internal.Lambda implements Function1 {
    public final int variant;
    public final TimberFileTree tree;

    public SinkFlushAppendFunction(TimberFileTree timberFileTree, int i) {
        super(1);
        this.variant = i;
        this.tree = timberFileTree;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                FileSink sink = (FileSink) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sink, "sink");
                RollingFile rollingFile = this.tree.rollingFile;
                if (rollingFile != null) {
                    sink.close();
                    File file = sink.file;
                    // Empty files are never passed to append.
                    if (file.length() != 0) {
                        rollingFile.append(file);
                    }
                }
                break;
            default:
                FileSink sink2 = (FileSink) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sink2, "sink");
                okio.BufferedSink output = sink2.output;
                if (output != null) {
                    // Flushed before the file length is read for the size test.
                    try {
                        output.flush();
                    } catch (java.io.IOException e) {
                        throw sneakyThrow(e);
                    }
                }
                File file2 = sink2.file;
                // Roll over once the file exceeds 256000 bytes.
                if (!(file2.length() > 256000)) {
                    break;
                } else {
                    RollingFile rollingFile2 = this.tree.rollingFile;
                    if (rollingFile2 != null) {
                        sink2.close();
                        if (file2.length() != 0) {
                            rollingFile2.append(file2);
                        }
                    }
                }
                break;
        }
        return kotlin.Unit.INSTANCE;
    }

    // Rethrows the IOException of flush from invoke(), which cannot declare it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
