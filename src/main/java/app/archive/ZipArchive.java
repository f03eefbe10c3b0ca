/*
 * Opens a zip file from a path string; the constructor throws IOException if opening fails.
 */
package app.archive;

import java.io.Closeable;
import java.io.IOException;
import java.util.zip.ZipFile;

/**
 * A zip file that is also a {@link Closeable}.
 */
public final class ZipArchive extends ZipFile
  implements Closeable
{
  public ZipArchive(String path) throws IOException {
    super(path);
  }
}
