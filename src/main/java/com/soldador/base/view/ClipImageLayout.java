/*
 * Crop layout that stacks a zoomable image view under a crop border view, both filling the layout.
 * The image comes from a shared static bitmap holder at construction. The same horizontal padding
 * is passed to both children, and clip() delegates to the image view.
 */
package com.soldador.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.solvadex.utils.Variables;

/**
 * @Description 图片剪切控件
 */
public class ClipImageLayout extends RelativeLayout {
	private ClipZoomImageView mZoomImageView;// 照片缩放、旋转、移动布局
	private ClipImageBorderView mClipImageView;// 照片剪切区域布局
	// 照片上下左右边框
	private int mHorizontalPadding = 20;
	private Bitmap bitmap;

	public ClipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mZoomImageView = new ClipZoomImageView(context);
		mClipImageView = new ClipImageBorderView(context);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		mZoomImageView.setImageBitmap(Variables.getBitmap());
		// Children draw in the order they are added, so the border view is drawn over the image.
		this.addView(mZoomImageView, lp);
		this.addView(mClipImageView, lp);
		// 计算padding的px
		mHorizontalPadding = (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP,
				mHorizontalPadding, getResources().getDisplayMetrics());
		// The field now holds pixels; for example 20dp at density 3.0 becomes 60.
		mZoomImageView.setHorizontalPadding(mHorizontalPadding);
		mClipImageView.setHorizontalPadding(mHorizontalPadding);
	}

	/**
	 * 对外公布设置边距的方法
	 */
	public void setHorizontalPadding(int mHorizontalPadding) {
		// Unlike the constructor, this value is passed to both children without any unit
		// conversion.
		this.mHorizontalPadding = mHorizontalPadding;
		mZoomImageView.setHorizontalPadding(mHorizontalPadding);
		mClipImageView.setHorizontalPadding(mHorizontalPadding);
	}

	/**
	 * 裁切图片
	 */
	public Bitmap clip() {
		return mZoomImageView.clip();
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
