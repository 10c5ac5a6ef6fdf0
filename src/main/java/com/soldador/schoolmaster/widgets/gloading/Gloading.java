package com.soldador.schoolmaster.widgets.gloading;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Page states over a view: wrap(view) puts the view into a frame that can show an empty-state
 * panel (picture, text and background from GloadingData) in the view's place, and show the view
 * again once its data has loaded.
 */
public class Gloading {

    private static volatile Gloading sDefault;

    public static Gloading getDefault() {
        if (sDefault == null) {
            synchronized (Gloading.class) {
                if (sDefault == null) {
                    sDefault = new Gloading();
                }
            }
        }
        return sDefault;
    }

    /**
     * Moves view into a new frame that takes its place (same index and layout params) in its
     * parent. A null view gives a holder that shows nothing.
     */
    public Holder wrap(View view) {
        if (view == null) {
            return new Holder(null, null);
        }
        FrameLayout wrapper = new FrameLayout(view.getContext());
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(view);
            parent.removeView(view);
            if (lp != null) {
                parent.addView(wrapper, index, lp);
            } else {
                parent.addView(wrapper, index);
            }
        }
        // the view keeps its own width and height inside the frame; a 0 (match constraint) size
        // now follows the frame
        int width = lp == null || lp.width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : lp.width;
        int height = lp == null || lp.height == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : lp.height;
        wrapper.addView(view, new FrameLayout.LayoutParams(width, height));
        return new Holder(wrapper, view);
    }

    /**
     * What the empty state shows. emptySrc is a drawable resource, 0 for none.
     */
    public static class GloadingData {
        public CharSequence emptyTittle;
        public Drawable drawable;
        public int emptySrc;
    }

    public static class Holder {
        private final FrameLayout mWrapper;
        private final View mContent;
        private Runnable mRetryTask;
        private GloadingData mData = new GloadingData();
        private View mEmptyView;

        private Holder(FrameLayout wrapper, View content) {
            mWrapper = wrapper;
            mContent = content;
        }

        /**
         * Run when the empty panel is tapped.
         */
        public Holder withRetry(Runnable task) {
            mRetryTask = task;
            return this;
        }

        public Holder setGloadData(GloadingData data) {
            mData = data == null ? new GloadingData() : data;
            if (mEmptyView != null) {
                bindEmptyView();
            }
            return this;
        }

        /**
         * Hides the wrapped view and shows the empty panel in its place.
         */
        public void showEmpty() {
            if (mWrapper == null) {
                return;
            }
            if (mEmptyView == null) {
                mEmptyView = createEmptyView(mWrapper.getContext());
                mWrapper.addView(mEmptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            bindEmptyView();
            mEmptyView.setVisibility(View.VISIBLE);
            mContent.setVisibility(View.INVISIBLE);
        }

        /**
         * Shows the wrapped view again.
         */
        public void showLoadSuccess() {
            if (mWrapper == null) {
                return;
            }
            if (mEmptyView != null) {
                mEmptyView.setVisibility(View.GONE);
            }
            mContent.setVisibility(View.VISIBLE);
        }

        private View createEmptyView(Context context) {
            LinearLayout panel = new LinearLayout(context);
            panel.setOrientation(LinearLayout.VERTICAL);
            panel.setGravity(Gravity.CENTER);
            ImageView image = new ImageView(context);
            panel.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            text.setTextColor(Color.parseColor("#FF9EA9B6"));
            text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textLp.topMargin = (int) (10 * context.getResources().getDisplayMetrics().density);
            panel.addView(text, textLp);
            panel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mRetryTask != null) {
                        mRetryTask.run();
                    }
                }
            });
            return panel;
        }

        private void bindEmptyView() {
            LinearLayout panel = (LinearLayout) mEmptyView;
            ImageView image = (ImageView) panel.getChildAt(0);
            TextView text = (TextView) panel.getChildAt(1);
            if (mData.emptySrc != 0) {
                image.setImageResource(mData.emptySrc);
                image.setVisibility(View.VISIBLE);
            } else {
                image.setVisibility(View.GONE);
            }
            text.setText(mData.emptyTittle);
            text.setVisibility(mData.emptyTittle == null ? View.GONE : View.VISIBLE);
            panel.setBackground(mData.drawable);
        }
    }
}
