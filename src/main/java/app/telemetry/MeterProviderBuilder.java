/*
 * Builds a MeterRegistry. NoopMeter returns the NoopRegistry singleton.
 */
package app.telemetry;

public interface MeterProviderBuilder {
  MeterRegistry buildRegistry();
}
