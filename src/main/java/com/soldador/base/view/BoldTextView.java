/*
 * Text view that applies the platform's default bold typeface in its one- and two-argument
 * constructors, overriding any typeface set from XML attributes.
 */
package com.soldador.base.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class BoldTextView extends AppCompatTextView {
	public BoldTextView(Context context) {
		super(context);
		setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
	}

	public BoldTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
	}

	public BoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
