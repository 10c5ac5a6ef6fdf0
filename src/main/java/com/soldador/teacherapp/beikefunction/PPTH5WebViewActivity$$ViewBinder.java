/*
 * Wires the activity's two feedback images and its back text view after the layout is inflated.
 * bind looks up each required view, stores the two images in the target's fields, and attaches
 * debounced click listeners that all forward to onViewClicked. unbind clears only the two image
 * fields.
 */
package com.soldador.teacherapp.beikefunction;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.soldador.teacherapp.R;

public class PPTH5WebViewActivity$$ViewBinder<T extends PPTH5WebViewActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.iv_feedback, "field 'ivFeedback' and method 'onViewClicked'");
        target.ivFeedback = (ImageView) finder.castView(view, R.id.iv_feedback, "field 'ivFeedback'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_feedback_diy, "field 'ivFeedbackDiy' and method 'onViewClicked'");
        target.ivFeedbackDiy = (ImageView) finder.castView(view, R.id.iv_feedback_diy, "field 'ivFeedbackDiy'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The back view is looked up only to receive clicks and no field holds it, so unbind has
        // nothing to clear for it.
        view = (View) finder.findRequiredView(source, R.id.tv_back, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // The click listeners stay attached; only the activity's references to the images are
        // dropped.
        target.ivFeedback = null;
        target.ivFeedbackDiy = null;
    }
}
