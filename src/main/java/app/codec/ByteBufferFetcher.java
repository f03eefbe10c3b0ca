/*
 * Glide data fetcher with two modes chosen by kind. Kind 0 treats the model as a File and delivers
 * its contents as a ByteBuffer, while other kinds deliver the model object itself. Both modes
 * report a local data source and do nothing on cleanup or cancel.
 */
package app.codec;

import android.util.Log;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.util.ByteBufferUtil;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public final class ByteBufferFetcher implements DataFetcher {

	public final int kind;
	public final Object model;

	public ByteBufferFetcher(Object obj, int kind) {
		this.kind = kind;
		this.model = obj;
	}

	private final void releaseFileBuffer() {}

	private final void releaseModel() {}

	private final void cancelFileRead() {}

	private final void cancelModel() {}

	@Override
	public final Class getDataClass() {
		return switch (kind) {
			case 0 -> ByteBuffer.class;
			// For pass-through kinds the reported class is the model's runtime class, so a null
			// model throws here.
			default -> this.model.getClass();
		};
	}

	@Override
	public final void cleanup() {
		switch (kind) {
			case 0:
				break;
			default:
				break;
		}
	}

	@Override
	public void cancel() {
		switch (kind) {
			case 0:
				break;
			default:
				break;
		}
	}

	@Override
	public DataSource getDataSource() {
		return switch (kind) {
			case 0 -> DataSource.LOCAL;
			default -> DataSource.LOCAL;
		};
	}

	@Override
	public final void loadData(Priority priority, DataFetcher.DataCallback callback) {
		switch (kind) {
			case 0:
				try {
					callback.onDataReady(ByteBufferUtil.fromFile((File) this.model));
					break;
				} catch (IOException e) {
					// Logs only when debug logging is enabled for this tag, then reports the
					// failure through the callback instead of throwing.
					if (Log.isLoggable("ByteBufferFileLoader", 3)) {
						Log.d("ByteBufferFileLoader", "Failed to obtain ByteBuffer for file", e);
					}
					callback.onLoadFailed(e);
					break;
				}
			default:
				callback.onDataReady(this.model);
				break;
		}
	}
}
