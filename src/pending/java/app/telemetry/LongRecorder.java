/*
 * Records a long with an AttributeSet. NoopMeter's implementation discards both arguments.
 */
package app.telemetry;

import attributes.AttributeSet;

public interface LongRecorder {
  void recordLong(long value, AttributeSet attributes);
}
