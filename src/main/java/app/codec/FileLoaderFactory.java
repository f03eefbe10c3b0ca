/*
 * Glide model loader whose kind picks the input. Kind 0 accepts any model and passes it through
 * unchanged, kind 1 reads a File into a ByteBuffer, and other kinds accept nothing and build null.
 */
package app.codec;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoader.LoadData;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;

public final class FileLoaderFactory implements ModelLoader {
	public static final FileLoaderFactory defaultInstance = new FileLoaderFactory(0);
	public final int kind;

	public FileLoaderFactory(int kind) {
		this.kind = kind;
	}

	@Override
	public boolean handles(Object obj) {
		return switch (kind) {
			case 0 -> true;
			case 1 -> true;
			default -> false;
		};
	}

	@Override
	public LoadData buildLoadData(Object obj, int width, int height, Options options) {
		return switch (kind) {
			case 0 -> new LoadData(new ObjectKey(obj), new ByteBufferFetcher(obj, 1));
			case 1 -> {
				File file = (File) obj;
				yield new LoadData(new ObjectKey(file), new ByteBufferFetcher(file, 0));
			}
			default -> null;
		};
	}
}
