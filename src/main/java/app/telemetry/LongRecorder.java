/*
 * Records a long with an Attributes. NoopMeter's implementation discards both arguments.
 */
package app.telemetry;

import io.opentelemetry.api.common.Attributes;

public interface LongRecorder {
  void recordLong(long value, Attributes attributes);
}
