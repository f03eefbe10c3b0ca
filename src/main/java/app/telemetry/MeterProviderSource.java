/*
 * Supplies a MeterBuilder. NoopMeterProvider always returns the shared NoopMeter.
 */
package app.telemetry;

public interface MeterProviderSource {
  MeterBuilder getMeterProvider();
}
