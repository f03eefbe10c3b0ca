/*
 * Looks up builders or a provider source by name. NoopRegistry returns shared no-op objects
 * whatever the name.
 */
package app.telemetry;

public interface MeterRegistry {
  HistogramBuilder histogramBuilder(String instrumentName);
  CounterBuilder counterBuilderFor(String instrumentName);
  MeterProviderSource providerFor(String providerName);
  InstrumentBuilder instrumentFor(String instrumentName);
}
