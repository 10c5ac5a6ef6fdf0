/*
 * Measures a VideoView as a square sized from its layout width, unless setMeasure has stored a
 * positive width and height, which then replace both.
 */
package com.soldador.teacherapp.videoupload;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

import com.soldador.teacher.base.utils.LogUtil;

public class DiyVideoView extends VideoView {

	private int width;
	private int height;

	public DiyVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DiyVideoView(Context context) {
		super(context);
	}

	public void setMeasure(int width, int height) {
		this.width = width;
		this.height = height;
		LogUtil.d("width" + width + "height" + height);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The sizes from super are overwritten by setMeasuredDimension below.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = View.MeasureSpec.getSize(widthMeasureSpec);//根据布局测量得到的宽度
		int height = width;//高度和宽度一样


		// Both must be positive; for example, setMeasure(640, 0) is ignored and the square is
		// kept.
		if (this.width > 0 && this.height > 0) {
			// 使用 setMeasure 设置的宽和高
			width = this.width;
			height = this.height;
		}

		setMeasuredDimension(width, height);

	}
}
