/*
 * Pairs one log file with an output that may be open on it. The output starts as null, and callers
 * assign it through the public field.
 */
package com.privovan.logging.offline;

import okio.BufferedSink;

import java.io.File;

/** A log file together with the output currently open on it. */
public final class FileSink {
    public final File file;
    public BufferedSink output;

    public FileSink(File file) {
        this.file = file;
    }

    // Closes the open output, if any, and forgets it.
    public final void close() {
        try {
            BufferedSink output = this.output;
            if (output != null) {
                output.close();
            }
        } catch (Throwable e) {
            // A failure during close is kept as a Result failure and does not reach the caller.
            kotlin.ResultKt.createFailure(e);
        }
        // Cleared even when close throws, so a second close does nothing and a new output can be
        // attached.
        this.output = null;
    }
}
