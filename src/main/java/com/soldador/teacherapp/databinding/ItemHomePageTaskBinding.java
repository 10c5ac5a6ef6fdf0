/*
 * Declares the typed binding for the home-page task row: it holds the root LinearLayout and five
 * bindable values (three task beans, a tab index and a HomePageHandles listener) that a subclass
 * sets and renders. The static inflate and bind methods all route to the library's inflateInternal
 * or bind with the item_home_page_task layout. The overloads without a component fill in
 * DataBindingUtil's default one.
 */
package com.soldador.teacherapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.soldador.teacherapp.R;
import com.soldador.teacherapp.main.adapter.HomePageHandles;
import com.soldador.teacherapp.main.bean.CorrectTaskItemResp;
import com.soldador.teacherapp.main.bean.PreLessonTaskItemResp;
import com.soldador.teacherapp.main.bean.StudyTaskItemResp;

public abstract class ItemHomePageTaskBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llCardItem;

  @Bindable
  protected CorrectTaskItemResp mCorrectTask;

  @Bindable
  protected StudyTaskItemResp mStudyTask;

  @Bindable
  protected PreLessonTaskItemResp mPreLessonTask;

  /**
   * A plain int, so it reads 0 until setTabIndex is called.
   */
  @Bindable
  protected int mTabIndex;

  @Bindable
  protected HomePageHandles mListener;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass may register.
   */
  protected ItemHomePageTaskBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llCardItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llCardItem = llCardItem;
  }

  public abstract void setCorrectTask(@Nullable CorrectTaskItemResp correctTask);

  @Nullable
  public CorrectTaskItemResp getCorrectTask() {
    return mCorrectTask;
  }

  public abstract void setStudyTask(@Nullable StudyTaskItemResp studyTask);

  @Nullable
  public StudyTaskItemResp getStudyTask() {
    return mStudyTask;
  }

  public abstract void setPreLessonTask(@Nullable PreLessonTaskItemResp preLessonTask);

  @Nullable
  public PreLessonTaskItemResp getPreLessonTask() {
    return mPreLessonTask;
  }

  /**
   * Takes an int, so the implementation's setVariable must unbox an Integer before calling it.
   */
  public abstract void setTabIndex(int tabIndex);

  public int getTabIndex() {
    return mTabIndex;
  }

  public abstract void setListener(@Nullable HomePageHandles listener);

  @Nullable
  public HomePageHandles getListener() {
    return mListener;
  }

  @NonNull
  public static ItemHomePageTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root; with a null root nothing is
    // attached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemHomePageTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemHomePageTaskBinding>inflateInternal(inflater, R.layout.item_home_page_task, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHomePageTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemHomePageTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so no parent layout params are applied and the view is returned
    // unattached.
    return ViewDataBinding.<ItemHomePageTaskBinding>inflateInternal(inflater, R.layout.item_home_page_task, null, false, component);
  }

  public static ItemHomePageTaskBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemHomePageTaskBinding bind(@NonNull View view, @Nullable Object component) {
    // The library looks up the binding for the view by this layout id, and the result is cast to
    // this type.
    return (ItemHomePageTaskBinding)bind(component, view, R.layout.item_home_page_task);
  }
}
