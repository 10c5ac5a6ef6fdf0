package com.soldador.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.soldador.teacherapp.R;

/**
 * An EditText with a clear button at its end: the button shows while the field has focus and
 * holds text, and tapping it empties the field. Screens that style focus themselves can also show
 * or hide it with setClearDrawableVisible; goneShowDeleteIcon turns it off for good.
 */
public class CleanableEditText extends EditText {

    private Drawable clearDrawable;
    private boolean clearDisabled;

    public CleanableEditText(Context context) {
        super(context);
        init();
    }

    public CleanableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CleanableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Drawable end = getCompoundDrawablesRelative()[2];
        clearDrawable = end != null ? end : ContextCompat.getDrawable(getContext(), R.drawable.cleanable_edit_text_clear);
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        setClearDrawableVisible(false);
    }

    /**
     * Shows or hides the clear button (never shown after goneShowDeleteIcon).
     */
    public void setClearDrawableVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawablesRelative();
        setCompoundDrawablesRelative(drawables[0], drawables[1],
                visible && !clearDisabled ? clearDrawable : null, drawables[3]);
    }

    /**
     * Removes the clear button for good, e.g. on verification-code fields.
     */
    public void goneShowDeleteIcon() {
        clearDisabled = true;
        setClearDrawableVisible(false);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setClearDrawableVisible(focused && length() > 0);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Called from the super constructor too, before init has run.
        if (clearDrawable != null) {
            setClearDrawableVisible(hasFocus() && text.length() > 0);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable shown = getCompoundDrawablesRelative()[2];
        if (shown != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            float x = event.getX();
            boolean onButton = rtl
                    ? x <= getPaddingLeft() + shown.getBounds().width()
                    : x >= getWidth() - getPaddingRight() - shown.getBounds().width();
            if (onButton) {
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
