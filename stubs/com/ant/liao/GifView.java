/*
 * Stand-in for the GifView library, which no registry serves: an ImageView that shows the GIF
 * resource's first frame.
 */
package com.ant.liao;

import android.content.Context;
import android.widget.ImageView;

public class GifView extends ImageView {
	public enum GifImageType {
		/** Show the first frame as a cover: this stand-in shows no other. */
		COVER
	}

	public GifView(Context context) {
		super(context);
	}

	public void setGifImage(int resId) {
		setImageResource(resId);
	}

	/**
	 * Ignored here, unlike the library, which animates.
	 */
	public void setGifImageType(GifImageType type) {
	}
}
