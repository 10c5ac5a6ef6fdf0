/*
 * Connects MainActivity's view fields to the inflated layout. bind looks each view up by resource
 * id in source, casts it to the field's declared type and stores it on the target. It also
 * attaches click handlers to the four tab buttons and the title's right icon, and all of them
 * forward to target.onViewClicked. unbind later clears the same fields, so bind must run before
 * the activity touches any of them, and the fields read as null after unbind.
 */
package com.soldador.teacherapp.main;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.soldador.teacherapp.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so a layout lacking one of these ids fails here
   * and reports the quoted description instead of leaving a null field. The description strings
   * only feed that error message.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_home, "field 'btnHome' and method 'onViewClicked'");
    target.btnHome = finder.castView(view, R.id.btn_home, "field 'btnHome'");
    // DebouncingOnClickListener suppresses clicks that follow each other in quick succession, so a
    // rapid double tap on a tab reaches onViewClicked once. The same pattern repeats for each
    // clickable view below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_beike, "field 'btnBeike' and method 'onViewClicked'");
    target.btnBeike = finder.castView(view, R.id.btn_beike, "field 'btnBeike'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_msg, "field 'btnMsg' and method 'onViewClicked'");
    target.btnMsg = finder.castView(view, R.id.btn_msg, "field 'btnMsg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvNewMsg is bound as a field only; unlike the buttons around it, it gets no listener.
    target.tvNewMsg = finder.castView(finder.findRequiredView(source, R.id.tv_new_msg, "field 'tvNewMsg'"), R.id.tv_new_msg, "field 'tvNewMsg'");
    view = finder.findRequiredView(source, R.id.btn_mine, "field 'btnMine' and method 'onViewClicked'");
    target.btnMine = finder.castView(view, R.id.btn_mine, "field 'btnMine'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlHome = finder.castView(finder.findRequiredView(source, R.id.rl_home, "field 'rlHome'"), R.id.rl_home, "field 'rlHome'");
    target.rlBeike = finder.castView(finder.findRequiredView(source, R.id.rl_beike, "field 'rlBeike'"), R.id.rl_beike, "field 'rlBeike'");
    target.rlMsg = finder.castView(finder.findRequiredView(source, R.id.rl_msg, "field 'rlMsg'"), R.id.rl_msg, "field 'rlMsg'");
    target.rlMine = finder.castView(finder.findRequiredView(source, R.id.rl_mine, "field 'rlMine'"), R.id.rl_mine, "field 'rlMine'");
    // viewLine, the title chooser, the AI-prepare icon and the progress containers are declared as
    // plain View in MainActivity, so they are stored without castView.
    target.viewLine = finder.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.iv_title_chooser = finder.findRequiredView(source, R.id.iv_title_chooser, "field 'iv_title_chooser'");
    target.iv_go_ai_prepare = finder.findRequiredView(source, R.id.iv_go_ai_prepare, "field 'iv_go_ai_prepare'");
    target.mIvPortrait = finder.castView(finder.findRequiredView(source, R.id.iv_portrait, "field 'mIvPortrait'"), R.id.iv_portrait, "field 'mIvPortrait'");
    target.mTvTitleText = finder.castView(finder.findRequiredView(source, R.id.iv_title_text, "field 'mTvTitleText'"), R.id.iv_title_text, "field 'mTvTitleText'");
    target.llProgress = finder.findRequiredView(source, R.id.llProgress, "field 'llProgress'");
    target.ivProgress = finder.findRequiredView(source, R.id.ivProgress, "field 'ivProgress'");
    target.ivUploadProgressFinish = finder.findRequiredView(source, R.id.ivUploadProgressFinish, "field 'ivUploadProgressFinish'");
    target.flProgress = finder.findRequiredView(source, R.id.flProgress, "field 'flProgress'");
    target.progressBarUpload = finder.castView(finder.findRequiredView(source, R.id.progressBarUpload, "field 'progressBarUpload'"), R.id.progressBarUpload, "field 'progressBarUpload'");
    target.tvUploadProgress = finder.castView(finder.findRequiredView(source, R.id.tvUploadProgress, "field 'tvUploadProgress'"), R.id.tvUploadProgress, "field 'tvUploadProgress'");
    // iv_title_right gets a click handler but no field; MainActivity tells it apart by its id
    // inside onViewClicked.
    view = finder.findRequiredView(source, R.id.iv_title_right, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls the twenty view fields set in bind so the activity no longer holds them; the listeners
   * set on the views are not touched here.
   */
  @Override
  public void unbind(T target) {
    target.btnHome = null;
    target.btnBeike = null;
    target.btnMsg = null;
    target.tvNewMsg = null;
    target.btnMine = null;
    target.rlHome = null;
    target.rlBeike = null;
    target.rlMsg = null;
    target.rlMine = null;
    target.viewLine = null;
    target.iv_title_chooser = null;
    target.iv_go_ai_prepare = null;
    target.mIvPortrait = null;
    target.mTvTitleText = null;
    target.llProgress = null;
    target.ivProgress = null;
    target.ivUploadProgressFinish = null;
    target.flProgress = null;
    target.progressBarUpload = null;
    target.tvUploadProgress = null;
  }
}
