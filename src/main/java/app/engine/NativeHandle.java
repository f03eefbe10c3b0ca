/*
 * Wraps one long handle value, fixed once it is constructed.
 */
package app.engine;

public final class NativeHandle {

	public final long handle;
	public NativeHandle(long handle) {
		this.handle = handle;
	}
}
