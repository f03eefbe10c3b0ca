/*
 * Builds Uri model loaders backed by a ContentResolver and also serves as their fetcher factory:
 * each UriLoader gets this object and asks it for a fetcher per Uri.
 */
package app.codec;

import android.content.ContentResolver;
import android.net.Uri;

import com.bumptech.glide.load.data.DataFetcher;

public final class ContentUriLoaderFactory implements ModelLoaderFactory, UriFetcherFactory {

	public final int kind;
	public final ContentResolver resolver;

	public ContentUriLoaderFactory(ContentResolver resolver, int kind) {
		this.kind = kind;
		this.resolver = resolver;
	}

	@Override
	public ModelLoader build(LoaderRegistry registry) {
		// Every kind builds the same loader, so kind matters only in createFetcher.
		return switch (kind) {
			case 0 -> new UriLoader(this);
			default -> new UriLoader(this);
		};
	}

	@Override
	public DataFetcher createFetcher(Uri uri) {
		// Kind 0 and all other kinds get different fetcher classes, but both receive the same
		// resolver and Uri.
		switch (kind) {
			case 0:
				return new com.bumptech.glide.load.data.a_2(resolver, uri, 0);
			default:
				return new com.bumptech.glide.load.data.m_2(1, uri, resolver);
		}
	}
}
