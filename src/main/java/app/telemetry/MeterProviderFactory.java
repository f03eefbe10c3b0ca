/*
 * Maps a provider name to a MeterProviderBuilder. ExtendedNoopProviderFactory returns a shared
 * NoopMeter.
 */
package app.telemetry;

public interface MeterProviderFactory {
  MeterProviderBuilder meterProviderFor(String providerName);
}
