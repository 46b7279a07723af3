/*
 * A Volley NetworkImageView that can pass the loaded bitmap through Transformers before showing
 * it. Both setImageUrl variants store the transformers before starting the load, so
 * setImageBitmap, which receives the result, sees them. The public variant loads through
 * AlContext.imageLoader(). The package one lets NetworkImageLoader.into supply its own loader.
 */
package com.lanvovia.sdk.support.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.lanvovia.sdk.support.AlContext;

public class NetworkImageView extends com.android.volley.toolbox.NetworkImageView {

	private NetworkImageLoader.Transformer[] mTransformers;

	public NetworkImageView(Context context) {
		super(context);
	}

	public NetworkImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setImageUrl(String url, NetworkImageLoader.Transformer... transformers) {
		mTransformers = transformers;
		super.setImageUrl(url, AlContext.imageLoader());
	}

	void setImageUrl(String url, NetworkImageLoader imageLoader, NetworkImageLoader.Transformer... transformers) {
		mTransformers = transformers;
		super.setImageUrl(url, imageLoader);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		if (bm != null && mTransformers != null) {
			Drawable drawable = null;
			// Each transformer gets a fresh drawable of the original bitmap, not the previous
			// output, so only the last result is kept. With [a, b], the view shows b's drawable.
			// An empty array or a null last result shows the plain bitmap.
			for (NetworkImageLoader.Transformer transformer : mTransformers) {
				drawable = transformer.transform(new BitmapDrawable(bm));
			}

			if (drawable != null) {
				super.setImageDrawable(drawable);
				return;
			}
		}

		super.setImageBitmap(bm);
	}

}
