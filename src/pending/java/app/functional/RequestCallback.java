/*
 * A request body that streams a Payload into the sink's output stream and reports the stored id
 * and ContentType as its length and type.
 */
package app.functional;

import http.Body;
import http.ContentType;

import stream.Sink;

import transfer.Payload;

public final class RequestCallback
		 extends Body
{
	public final int id;
	public final Payload source;
	public final ContentType metadata;

	public RequestCallback(Payload requestListener, int id, ContentType metadata)
	{
		this.source = requestListener;
		this.id = id;
		this.metadata = metadata;
	}

	@Override
	public final long contentLength()
	{
		// Whatever id was passed at construction is reported as the content length.
		return this.id;
	}

	@Override
	public final ContentType contentType()
	{
		return this.metadata;
	}

	@Override
	public final void writeTo(Sink sink)
	{
		this.source.writeTo(sink.outputStream());
	}
}
