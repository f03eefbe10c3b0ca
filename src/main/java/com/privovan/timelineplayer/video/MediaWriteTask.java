/*
 * Runs as a no-argument function that opens the output file itself and closes it before touching
 * outputs, so a name appears in outputs only after its file has been written and closed.
 */
package com.privovan.timelineplayer.video;

import androidx.media3.datasource.cache.Cache;

import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function0;

import java.io.FileOutputStream;
import java.util.Map;

// Writes the media to the given path and records the path under the output name on success.
public final class MediaWriteTask implements Function0 {
    public final String path;
    public final Map outputs;
    public final String outputName;
    public final TonalMethodCallHandler handler;
    public final Cache outputMedia;

    public MediaWriteTask(final String path, final Map outputs, final String outputName, final TonalMethodCallHandler handler, final Cache outputMedia) {
        this.path = path;
        this.outputs = outputs;
        this.outputName = outputName;
        this.handler = handler;
        this.outputMedia = outputMedia;
    }

    @Override
    public final Object invoke() {
        try {
            // Opening creates or truncates the file; if opening fails, the exception goes straight
            // to the outer handler and nothing is written or recorded.
            final FileOutputStream stream = new FileOutputStream(this.path);
            final boolean writeResult;

            try {
                writeResult = this.handler.writeMediaAsSingleChunk(stream, this.outputMedia, this.outputName);
            } catch (final Throwable throwable) {
                CloseableKt.closeFinally(stream, throwable);
                throw throwable;
            }
            stream.close();
            // A false result from writeMediaAsSingleChunk leaves outputs unchanged, although the
            // file opened above stays on disk.
            if (writeResult) {
                this.outputs.put(this.outputName, this.path);
            }
            return Unit.INSTANCE;
        } catch (final Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions from invoke(), which cannot declare them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // T is erased, so the cast checks nothing, and the original throwable, checked or not,
        // reaches the caller unchanged.
        throw (T) thrown;
    }
}
