/*
 * Connects a ClassDetailActivity to its layout: bind looks up the tvTitle view into tvTitleText
 * and sends taps on tv_send_msg to onViewClicked, while unbind clears the title field.
 */
package com.soldador.teacherapp.grade;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.soldador.teacherapp.R;

public class ClassDetailActivity$$ViewBinder<T extends ClassDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitleText'");
    target.tvTitleText = finder.castView(view, R.id.tvTitle, "field 'tvTitleText'");
    // Any view with this id gets the listener, so the activity's onViewClicked switch must handle
    // R.id.tv_send_msg.
    view = finder.findRequiredView(source, R.id.tv_send_msg, "method 'onViewClicked'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.tvTitleText = null;
  }
}
