/*
 * Pairs one log file with an output that may be open on it. The output starts as null, and callers
 * assign it through the public field.
 */
package com.privovan.logging.offline;

import Vc.z_2;

import java.io.File;

/** A log file together with the output currently open on it. */
public final class FileSink {
    public final File file;
    public z_2 output;

    public FileSink(File file) {
        this.file = file;
    }

    // Closes the open output, if any, and forgets it.
    public final void close() {
        try {
            z_2 output = this.output;
            if (output != null) {
                output.close();
            }
        } catch (Throwable e) {
            // A failure during close is handed to m3.i_2.l and does not reach the caller.
            m3.i_2.l(e);
        }
        // Cleared even when close throws, so a second close does nothing and a new output can be
        // attached.
        this.output = null;
    }
}
