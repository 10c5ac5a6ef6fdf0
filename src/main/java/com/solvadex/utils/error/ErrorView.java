package com.solvadex.utils.error;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.solvadex.R;

/**
 * Error page laid over a list. register ties it to the list it stands in for; netError shows the
 * error page in place of the list, normal shows the list again. A tap on the error page goes to
 * the OnClickCallBackListener with the current state, usually to load again.
 */
public class ErrorView extends FrameLayout implements View.OnClickListener {

    public enum ERROR {
        /** The content is shown. */
        NORMAL,
        /** Loading failed for lack of network or a server error. */
        NET_ERROR
    }

    public interface OnClickCallBackListener {
        void onClick(ERROR status, View v);
    }

    private View mContentView;
    private ERROR mStatus = ERROR.NORMAL;
    private OnClickCallBackListener mClickCallBackListener;

    public ErrorView(Context context) {
        this(context, null);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        setOnClickListener(this);
    }

    /** Layout of the error page. */
    protected int getLayoutId() {
        return R.layout.solvadex_view_error;
    }

    /**
     * Ties the error page to the view it replaces and shows that view (normal state).
     */
    public void register(View contentView) {
        mContentView = contentView;
        normal();
    }

    public void setClickCallBackListener(OnClickCallBackListener listener) {
        mClickCallBackListener = listener;
    }

    /** Shows the error page and hides the registered view. */
    public void netError() {
        mStatus = ERROR.NET_ERROR;
        setVisibility(View.VISIBLE);
        if (mContentView != null) {
            mContentView.setVisibility(View.GONE);
        }
    }

    /** Hides the error page and shows the registered view. */
    public void normal() {
        mStatus = ERROR.NORMAL;
        setVisibility(View.GONE);
        if (mContentView != null) {
            mContentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (mClickCallBackListener != null) {
            mClickCallBackListener.onClick(mStatus, v);
        }
    }
}
