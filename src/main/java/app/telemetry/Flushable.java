/*
 * Declares one argument-free flush call that returns nothing.
 */
package app.telemetry;

public interface Flushable {
  void flush();
}
