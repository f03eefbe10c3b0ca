/*
 * Contract for creating a Glide DataFetcher for a path inside an AssetManager's assets.
 */
package app.codec;

import android.content.res.AssetManager;

import com.bumptech.glide.load.data.DataFetcher;

public interface AssetFetcherFactory {
	DataFetcher createFetcher(AssetManager assetManager, String path);
}
