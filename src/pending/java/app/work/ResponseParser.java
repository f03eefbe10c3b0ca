/*
 * Gathers many unrelated callbacks in one class, and the int kind picks what convert does. Kind 4
 * reads a JSON batch-put response into a BatchPutResult, 20 and 21 read one JSON string as a
 * Boolean or as text, and other kinds return a reporter's message. The same instance also builds
 * playlist parsers and parses the first line of a stream. For load callbacks it ignores completion
 * and cancel and returns the default error action.
 */
package app.work;

import app.effects.EffectSettings;

import android.net.Uri;

import androidx.media3.exoplayer.video.g0_2;

import callbacks.FrameCallback;
import events.SignalListener;
import json.JsonReaderWrapper;
import json.JsonToken;
import json.StreamReader;
import loading.LoadCallback;
import loading.LoadErrorAction;
import loading.Loadable;
import loading.Loader;
import loading.Parser;
import parsers.ValueParser;
import playback.PlaybackContext;
import playlist.MediaPlaylist;
import playlist.MultivariantPlaylist;
import playlist.ParserFactory;
import playlist.PlaylistParser;
import results.BatchPutResult;
import sources.MediaSourceRef;
import sources.SourceLoadable;
import streams.SourceInputStream;
import util.ParseUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public final class ResponseParser implements Parser, g0_2, errors.ResponseConverter, SignalListener, ParserFactory, FrameCallback, LoadCallback {
	public static ResponseParser sharedParser;
	public static ResponseParser booleanParser;
	public static ResponseParser textParser;
	public static ResponseParser messageParser;
	// Selects which conversion or callback behaviour this instance performs.
	public final int kind;

	public ResponseParser(int kind) {
		this.kind = kind;
	}

	public static ResponseParser getTextParser() {
		// Created on the first call and reused after that; kind 21 makes convert return the next
		// JSON string unchanged.
		if (textParser == null) {
			textParser = new ResponseParser(21);
		}
		return textParser;
	}

	public static ResponseParser getMessageParser() {
		// Kind 22 has no case of its own, so convert treats its input as a StatusReporter and
		// returns getMessage().
		if (messageParser == null) {
			messageParser = new ResponseParser(22);
		}
		return messageParser;
	}

	@Override
	public Parser createParser() {
		return new PlaylistParser(MultivariantPlaylist.DEFAULT, null);
	}

	@Override
	public Parser createParser(MultivariantPlaylist loadType, MediaPlaylist mediaPlaylist) {
		return new PlaylistParser(loadType, mediaPlaylist);
	}

	@Override
	public Object convert(Object input) {
		switch (kind) {
			case 4: {
				errors.ServiceHolder holder = (errors.ServiceHolder) input;
				BatchPutResult result = new BatchPutResult();
				JsonReaderWrapper objectReader = holder.service;
				// Both variables hold the same reader, so each value is read from the stream right
				// after its field name.
				JsonReaderWrapper valueReader = holder.service;
				objectReader.beginObject();
				StreamReader names = (StreamReader) objectReader.source;
				while (names.hasNext()) {
					String name = names.nextName();
					boolean equals = name.equals("FailedPutCount");
					Integer count = null;
					Boolean encrypted = null;
					// The count arrives as a string and is parsed with Integer.parseInt. A JSON
					// null leaves the field null, and non-numeric text throws
					// NumberFormatException.
					if (equals) {
						if (ValueParser.integerParser == null) {
							ValueParser.integerParser = new ValueParser(21);
						}
						String text = valueReader.nextString();
						if (text != null) {
							count = Integer.parseInt(text);
						}
						result.failedPutCount = count;
						continue;
					}
					if (name.equals("Encrypted")) {
						if (ResponseParser.booleanParser == null) {
							ResponseParser.booleanParser = new ResponseParser(20);
						}
						String text = valueReader.nextString();
						// Boolean.parseBoolean gives true only for "true" in any letter case, so
						// any other text is stored as false.
						if (text != null) {
							encrypted = Boolean.parseBoolean(text);
						}
						result.encrypted = encrypted;
						continue;
					}
					if (name.equals("RequestResponses")) {
						if (ValueParser.responseParser == null) {
							ValueParser.responseParser = new ValueParser(4);
						}
						ValueParser elementParser = ValueParser.responseParser;
						JsonToken token = valueReader.peek();
						StreamReader elements = (StreamReader) valueReader.source;
						ArrayList list;
						// A JSON null for the array is skipped and stored as null, which keeps it
						// apart from an empty list.
						if (token == JsonToken.VALUE_NULL) {
							valueReader.skipValue();
							list = null;
						} else {
							list = new ArrayList<>();
							elements.beginArray();
							while (elements.hasNext()) {
								// Each element is converted by the kind-4 ValueParser, which reads
								// from the same holder, so each call has to consume exactly one
								// array element.
								list.add(elementParser.convert(holder));
							}
							elements.endArray();
						}
						if (list == null) {
							result.requestResponses = null;
							continue;
						}
						result.requestResponses = new ArrayList<>(list);
						continue;
					}
					// Any field other than the three known names is skipped.
					objectReader.skipValue();
				}
				objectReader.endObject();
				return result;
			}
			case 15:
				errors.StatusReporter reporter = (errors.StatusReporter) input;
				throw null;
			case 20: {
				String text = ((errors.ServiceHolder) input).service.nextString();
				// For example, "TRUE" gives Boolean.TRUE, "yes" gives Boolean.FALSE, and a null
				// string stays null.
				return text == null ? null : Boolean.valueOf(Boolean.parseBoolean(text));
			}
			case 21:
				return ((errors.ServiceHolder) input).service.nextString();
			default:
				errors.StatusReporter statusReporter = (errors.StatusReporter) input;
				return statusReporter.getMessage();
		}
	}

	@Override
	public void onSignal() {
	}

	@Override
	public Object parse(Uri uri, SourceInputStream inputStream) throws IOException {
		// Only the first line of the stream is read and handed to ParseUtil.parseLine; an empty
		// stream makes readLine return null.
		return ParseUtil.parseLine(new BufferedReader(new InputStreamReader(inputStream)).readLine());
	}

	@Override
	public void onFirstFrameRendered() {
	}

	@Override
	public void onLoadCanceled(Loadable loadable, long elapsedRealtimeMs, long loadDurationMs, boolean released) {
		SourceLoadable source = (SourceLoadable) loadable;
	}

	@Override
	public void onLoadCompleted(Loadable loadable, long elapsedRealtimeMs, long loadDurationMs) {
		SourceLoadable source = (SourceLoadable) loadable;
	}

	@Override
	public LoadErrorAction onLoadError(Loadable loadable, long elapsedRealtimeMs, long loadDurationMs, IOException error, int errorCount) {
		SourceLoadable source = (SourceLoadable) loadable;
		// Every load error gets the loader's default action, whatever the error count.
		return Loader.DEFAULT_ERROR_ACTION;
	}

	public ResponseParser(PlaybackContext context, EffectSettings settings) {
		kind = 17;
	}

	public ResponseParser(MediaSourceRef source) {
		kind = 26;
	}
}
