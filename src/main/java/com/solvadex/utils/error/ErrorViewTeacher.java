package com.solvadex.utils.error;

import android.content.Context;
import android.util.AttributeSet;

import com.solvadex.R;

/**
 * ErrorView in the teacher app's style (its colours and wording); it behaves the same.
 */
public class ErrorViewTeacher extends ErrorView {

    public ErrorViewTeacher(Context context) {
        super(context);
    }

    public ErrorViewTeacher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ErrorViewTeacher(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.solvadex_view_error_teacher;
    }
}
