/*
 * Builder with argument-free setters that return a builder, ending in build for a DoubleRecorder.
 */
package app.telemetry;

public interface InstrumentBuilder {
  InstrumentBuilder setUnitSelf();
  InstrumentBuilder setDescriptionSelf();

  default InstrumentBuilder self() {
    return this;
  }

  DoubleRecorder build();
}
