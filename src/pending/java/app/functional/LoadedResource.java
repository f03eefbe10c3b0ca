/*
 * Pairs a request with its response and a byte array that stays null until it is assigned.
 */
package app.functional;

import http.HttpRequest;
import http.HttpResponse;

public final class LoadedResource
{
	public final HttpRequest descriptor;
	public final HttpResponse settings;
	public byte[] data;

	public LoadedResource(HttpRequest descriptor, HttpResponse settings)
	{
		this.descriptor = descriptor;
		this.settings   = settings;
	}
}
