/*
 * Fades an image in over 500 ms the first time its URI finishes loading, and shows later loads of
 * the same URI without animation. The record of shown URIs is a static synchronized list, so every
 * instance shares it and nothing here ever removes an entry.
 */
package com.easefun.polyvsdk.demo;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

	private static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

	protected boolean cacheFound = false;  //默认没有缓存图片

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null) {
			// The cast assumes the loader passes an ImageView; any other view type throws
			// ClassCastException.
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !displayedImages.contains(imageUri);
			if (firstDisplay) {
				FadeInBitmapDisplayer.animate(imageView, 500);
				displayedImages.add(imageUri);
			}
		}

	}

}
