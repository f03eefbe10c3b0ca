/*
 * Contract for creating a Glide DataFetcher that loads the given Uri.
 */
package app.codec;

import android.net.Uri;

import com.bumptech.glide.load.data.DataFetcher;

public interface UriFetcherFactory {
	DataFetcher createFetcher(Uri uri);
}
