/*
 * Pairs a request with its response and a byte array that stays null until it is assigned.
 */
package app.functional;

import okhttp3.Request;
import okhttp3.Response;

public final class LoadedResource
{
	public final Request descriptor;
	public final Response settings;
	public byte[] data;

	public LoadedResource(Request descriptor, Response settings)
	{
		this.descriptor = descriptor;
		this.settings   = settings;
	}
}
