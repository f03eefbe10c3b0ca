/*
 * Records a double with an Attributes. NoopMeter implements this by discarding both.
 */
package app.telemetry;

import io.opentelemetry.api.common.Attributes;

public interface DoubleRecorder {
  void recordDouble(double value, Attributes attributes);
}
