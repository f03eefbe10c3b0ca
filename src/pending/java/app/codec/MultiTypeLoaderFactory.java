/*
 * Glide model loader for three inputs chosen by kind: byte arrays (0), data:image strings (1) and
 * any other model (other kinds). Each input is fetched through the Source stored in encoder.
 */
package app.codec;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.signature.ObjectKey;

import fetchers.SourceFetcher;

public final class MultiTypeLoaderFactory implements ModelLoader {

	public final int kind;
	/**
	 * Stored untyped and cast to Source only when load data is built, so a value that is not a
	 * Source fails at that point.
	 */
	public final Object encoder;

	public MultiTypeLoaderFactory(Object obj, int kind) {
		this.kind = kind;
		this.encoder = obj;
	}

	@Override
	public boolean handles(Object obj) {
		return switch (kind) {
			case 0 -> true;
			// Claims only strings that begin with data:image, such as "data:image/png;base64,...";
			// a null model throws NullPointerException.
			case 1 -> obj.toString().startsWith("data:image");
			default -> true;
		};
	}

	@Override
	public LoadData buildLoadData(Object obj, int width, int height, Options options) {
		return switch (kind) {
			case 0 -> {
				byte[] bytes = (byte[]) obj;
				yield new LoadData(new ObjectKey(bytes), new ConvertingFetcher(bytes, (Source) this.encoder, 1));
			}
			case 1 -> new LoadData(new ObjectKey(obj), new SourceFetcher(1, obj.toString(), (Source) this.encoder));
			default -> new LoadData(new ObjectKey(obj), new SourceFetcher(2, obj, (Source) this.encoder));
		};
	}
}
