/*
 * Binds the seven view fields of an EditorFragment to views looked up by resource id in the given
 * source, and later clears them. The fragment's fields are only usable between bind and unbind.
 * After unbind the fragment holds no references to those views.
 */
package com.soldador.teacherapp.correcthomework;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.soldador.teacherapp.R;
import com.soldador.teacherapp.correcthomework.view.PhotoIndicatorLinearLayout;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

/**
 * Binder for EditorFragment or any subclass. Each field is filled through a required lookup, and
 * the quoted field description is passed into the lookup and cast calls.
 */
public class EditorFragment$$ViewBinder<T extends EditorFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, and castView converts the found view to the field's declared type
    // before assigning it.
    view = finder.findRequiredView(source, R.id.vertical_vp, "field 'verticalViewPager'");
    target.verticalViewPager = (VerticalViewPager) finder.castView(view, R.id.vertical_vp, "field 'verticalViewPager'");
    view = finder.findRequiredView(source, R.id.ll_choose_photo, "field 'll_choose_photo'");
    target.ll_choose_photo = (PhotoIndicatorLinearLayout) finder.castView(view, R.id.ll_choose_photo, "field 'll_choose_photo'");
    view = finder.findRequiredView(source, R.id.iv_correct_rotate, "field 'ivCorrectRotate'");
    target.ivCorrectRotate = (ImageView) finder.castView(view, R.id.iv_correct_rotate, "field 'ivCorrectRotate'");
    view = finder.findRequiredView(source, R.id.iv_correct_paint, "field 'iv_correct_paint'");
    target.iv_correct_paint = (ImageView) finder.castView(view, R.id.iv_correct_paint, "field 'iv_correct_paint'");
    view = finder.findRequiredView(source, R.id.fl_editor_error, "field 'flEditorError'");
    target.flEditorError = (FrameLayout) finder.castView(view, R.id.fl_editor_error, "field 'flEditorError'");
    view = finder.findRequiredView(source, R.id.iv_editor_pic_error, "field 'ivEditorPicError'");
    target.ivEditorPicError = (ImageView) finder.castView(view, R.id.iv_editor_pic_error, "field 'ivEditorPicError'");
    view = finder.findRequiredView(source, R.id.iv_correct_subjective, "field 'iv_correct_subjective'");
    target.iv_correct_subjective = (ImageView) finder.castView(view, R.id.iv_correct_subjective, "field 'iv_correct_subjective'");
  }

  /**
   * Resets every field that bind set, in the same order, so no view stays referenced through the
   * fragment.
   */
  @Override
  public void unbind(T target) {
    target.verticalViewPager = null;
    target.ll_choose_photo = null;
    target.ivCorrectRotate = null;
    target.iv_correct_paint = null;
    target.flEditorError = null;
    target.ivEditorPicError = null;
    target.iv_correct_subjective = null;
  }
}
