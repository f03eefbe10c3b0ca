/*
 * Stand-in for Media3's androidx.media3.common.DataReader (Media3 is not served on Maven
 * Central): reads bytes into a buffer.
 */
package androidx.media3.common;

import java.io.IOException;

public interface DataReader {
    int read(byte[] buffer, int offset, int length) throws IOException;
}
