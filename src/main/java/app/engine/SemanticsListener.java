/*
 * Callbacks for semantics updates, custom accessibility actions, a semantics reset and locale
 * changes, carried as raw buffers and strings.
 */
package app.engine;

import java.nio.ByteBuffer;

public interface SemanticsListener {

    void updateSemantics(ByteBuffer byteBuffer, String[] strings, ByteBuffer[] buffers);

    void updateCustomAccessibilityActions(ByteBuffer byteBuffer, String[] strings);

    void resetSemantics();

    void setLocale(String locale);
}
