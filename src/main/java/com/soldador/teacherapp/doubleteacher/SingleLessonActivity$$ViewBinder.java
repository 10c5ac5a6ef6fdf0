/*
 * Generated-style binder that looks up the title text, list and button of SingleLessonActivity's
 * inflated layout, assigns them to the activity's package-visible fields, and routes button clicks
 * to onViewClicked.
 */
package com.soldador.teacherapp.doubleteacher;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.soldador.teacherapp.R;

public class SingleLessonActivity$$ViewBinder<T extends SingleLessonActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title_text, "field 'tvTitleText'");
    target.tvTitleText = finder.castView(view, R.id.tv_title_text, "field 'tvTitleText'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    // findRequiredView fails if the id is missing from the layout; the description names both the
    // field and the handler so the error points at either binding.
    view = finder.findRequiredView(source, R.id.button, "field 'button' and method 'onViewClicked'");
    target.button = finder.castView(view, R.id.button, "field 'button'");
    // DebouncingOnClickListener suppresses rapid repeat taps, so one tap starts only one confirm
    // request chain.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears the view references so the activity drops them once ButterKnife.unbind runs in
   * onDestroy.
   */
  @Override
  public void unbind(T target) {
    target.tvTitleText = null;
    target.listview = null;
    target.button = null;
  }
}
