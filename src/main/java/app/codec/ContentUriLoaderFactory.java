/*
 * Builds Uri model loaders backed by a ContentResolver and also serves as their fetcher factory:
 * each UriLoader gets this object and asks it for a fetcher per Uri.
 */
package app.codec;

import android.content.ContentResolver;
import android.net.Uri;

import com.bumptech.glide.load.data.AssetFileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.UriLoader;

public final class ContentUriLoaderFactory implements ModelLoaderFactory, UriLoader.LocalUriFetcherFactory {

	public final int kind;
	public final ContentResolver resolver;

	public ContentUriLoaderFactory(ContentResolver resolver, int kind) {
		this.kind = kind;
		this.resolver = resolver;
	}

	@Override
	public ModelLoader build(MultiModelLoaderFactory registry) {
		// Every kind builds the same loader, so kind matters only in build(Uri).
		return switch (kind) {
			case 0 -> new UriLoader(this);
			default -> new UriLoader(this);
		};
	}

	@Override
	public void teardown() {}

	@Override
	public DataFetcher build(Uri uri) {
		// Kind 0 and all other kinds get different fetcher classes, but both receive the same
		// resolver and Uri.
		switch (kind) {
			case 0:
				return new FileDescriptorLocalUriFetcher(resolver, uri);
			default:
				return new AssetFileDescriptorLocalUriFetcher(resolver, uri);
		}
	}
}
