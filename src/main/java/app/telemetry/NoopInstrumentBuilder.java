/*
 * Instrument builder whose setters return itself unchanged and whose build always returns one
 * shared NoopMeter, which drops recorded doubles.
 */
package app.telemetry;

public final class NoopInstrumentBuilder implements InstrumentBuilder {
  public static final NoopMeter INSTANCE = new NoopMeter();

  @Override public InstrumentBuilder setUnitSelf() {
    return this;
  }

  @Override public InstrumentBuilder setDescriptionSelf() {
    return this;
  }

  @Override
  public DoubleRecorder build() {
    return INSTANCE;
  }
}
