/*
 * AutoCloseable whose close does nothing by default and declares no checked exception.
 */
package app.telemetry;

public interface Closeable2 extends AutoCloseable {
  @Override default void close() { }
}
