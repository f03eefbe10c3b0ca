/*
 * Sets histogram unit and description fluently, then builds a LongRecorderBuilder.
 */
package app.telemetry;

public interface HistogramBuilder {
  HistogramBuilder setUnitHistogram(String unit);
  HistogramBuilder setDescription(String description);
  LongRecorderBuilder build();
}
