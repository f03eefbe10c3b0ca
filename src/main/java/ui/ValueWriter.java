/*
 * Base type for anything that writes a value to a JsonWriter.
 */
package ui;

import java.io.IOException;

import com.google.gson.stream.JsonWriter;

public abstract class ValueWriter {
  public abstract void write(JsonWriter out, Object value) throws IOException;
}
