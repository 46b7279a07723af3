/*
 * Extends Volley's ImageLoader with a fluent builder that loads one URL into a NetworkImageView.
 * newInstance picks the in-memory cache from a cache-type constant: MemoryCache and DoubleCache
 * get an 8 MB LRU of bitmaps, while NoCache and DiskCache get a cache that never stores.
 * makeImageRequest turns on Volley's own response caching only for DiskCache and DoubleCache. The
 * builder calls set the url, placeholder and error resources, headers and transformers on the
 * loader itself. into() then passes them to the view, which calls back into this loader. The
 * builder state is kept on the loader, so a shared instance such as defaultLoader() keeps values
 * from earlier calls.
 */
package com.lanvovia.sdk.support.network;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;

import java.util.HashMap;
import java.util.Map;

public class NetworkImageLoader extends ImageLoader {

	/**
	 * NetworkImageView calls transform with a new BitmapDrawable of the loaded bitmap. Returning
	 * null falls back to showing the bitmap.
	 */
	public interface Transformer {
		Drawable transform(BitmapDrawable drawable);
	}

	/**
	 * Cache types accepted by newInstance. Any value other than NoCache or DiskCache gets the
	 * memory cache.
	 */
	public static final int NoCache = 0;
	public static final int DiskCache = 1;
	public static final int MemoryCache = 2;
	public static final int DoubleCache = 3;
	/**
	 * Created with MemoryCache on the first defaultLoader() call and reused after that.
	 */
	static NetworkImageLoader sDefaultLoader;

	private int cacheType;
	private String url;
	private int defaultImageResId;
	private int errorImageResId;
	private Map<String, String> extraHeaders;
	private Transformer[] transformers;

	private NetworkImageLoader(RequestQueue queue, ImageCache imageCache) {
		super(queue, imageCache);
	}

	public static NetworkImageLoader defaultLoader() {
		if (sDefaultLoader == null) {
			sDefaultLoader = newInstance(MemoryCache);
		}
		return sDefaultLoader;
	}

	public static NetworkImageLoader newInstance(int imageCacheType) {
		ImageCache imageCache;
		// For example, newInstance(DoubleCache) gets a MemoryCache here and setShouldCache(true)
		// in makeImageRequest. newInstance(DiskCache) gets NoCache here and Volley caching there.
		if (imageCacheType == NoCache || imageCacheType == DiskCache) {
			imageCache = new NoCache();
		} else {
			imageCache = new MemoryCache();
		}
		// Reads NetworkContext.sQueue at call time, so the queue must already be set.
		NetworkImageLoader imageLoader = new NetworkImageLoader(NetworkContext.sQueue, imageCache);
		imageLoader.cacheType = imageCacheType;
		return imageLoader;
	}

	public NetworkImageLoader url(String url) {
		this.url = url;
		return this;
	}

	public NetworkImageLoader defaultImageResId(int defaultImageResId) {
		this.defaultImageResId = defaultImageResId;
		return this;
	}

	public NetworkImageLoader errorImageResId(int errorImageResId) {
		this.errorImageResId = errorImageResId;
		return this;
	}

	public NetworkImageLoader extraHeaders(String key, String value) {
		if (this.extraHeaders == null)
			this.extraHeaders = new HashMap<>();
		this.extraHeaders.put(key, value);
		return this;
	}

	public NetworkImageLoader transformer(Transformer... transformer) {
		// Replaces any earlier transformers. Calling with no arguments stores an empty array.
		this.transformers = transformer;
		return this;
	}

	public void into(NetworkImageView imageView) {

		// 0 means unset, so the view keeps whatever default or error image it already had.
		if (defaultImageResId != 0)
			imageView.setDefaultImageResId(defaultImageResId);

		if (errorImageResId != 0)
			imageView.setErrorImageResId(errorImageResId);

		imageView.setImageUrl(url, this, transformers);
	}

	/**
	 * Routes success and failure to the base loader's handlers under the same cache key. Those
	 * handlers deliver the result to every view waiting on that key.
	 */
	@Override
	protected com.android.volley.Request<Bitmap> makeImageRequest(final String requestUrl,
	                                           int maxWidth, int maxHeight,
	                                           ImageView.ScaleType scaleType,
	                                           final String key) {
		com.android.volley.Response.Listener<Bitmap> listener = new com.android.volley.Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap response) {
				onGetImageSuccess(key, response);
			}
		};
		com.android.volley.Response.ErrorListener errorListener = new com.android.volley.Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				onGetImageError(key, error);
			}
		};
		// RGB_565 decodes without alpha at 2 bytes per pixel, half the memory of ARGB_8888.
		com.android.volley.Request<Bitmap> request = new ImageRequest(
				requestUrl, listener, maxWidth, maxHeight,
				scaleType, Bitmap.Config.RGB_565, errorListener) {
			@Override
			public Map<String, String> getHeaders() {
				// Reads extraHeaders when Volley sends the request, not when it is made. Volley
				// gets a copy, so it cannot change the loader's map.
				return extraHeaders != null ? new HashMap<>(extraHeaders) : new HashMap<String, String>();
			}
		};

		request.setShouldCache(cacheType == DiskCache || cacheType == DoubleCache);
		return request;
	}

	/**
	 * Lets newInstance accept both local cache kinds as one type.
	 */
	public interface ImageCache extends ImageLoader.ImageCache {
	}

	/**
	 * Always misses, so each load goes to the request queue, where Volley's disk cache may still
	 * answer for DiskCache.
	 */
	static class NoCache implements ImageCache {
		public Bitmap getBitmap(String url) {
			return null;
		}

		public void putBitmap(String url, Bitmap bitmap) {
		}

	}

	static class MemoryCache extends LruCache<String, Bitmap> implements ImageCache {
		/**
		 * 8 MB, measured by sizeOf below.
		 */
		private static final int DEFAULT_CACHE_SIZE = 8 * 1024 * 1024;

		MemoryCache() {
			super(DEFAULT_CACHE_SIZE);
		}

		public Bitmap getBitmap(String url) {
			return this.get(url);
		}

		public void putBitmap(String url, Bitmap bitmap) {
			this.put(url, bitmap);
		}

		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			// The LRU capacity is measured in bytes. For example, a 100x50 RGB_565 bitmap has 200
			// row bytes, so 200 × 50 = 10000 bytes. A bitmap larger than the whole capacity is
			// evicted at once.
			return bitmap.getRowBytes() * bitmap.getHeight();
		}
	}
}
