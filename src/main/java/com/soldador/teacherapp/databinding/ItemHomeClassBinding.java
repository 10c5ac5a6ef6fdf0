/*
 * Gives typed access to the views of one item_home_class row and carries three data-binding
 * variables: a String auth, a ClassListResp item and a HomePageHandles listener. A subclass
 * resolves the views and passes them once to the protected constructor, which stores them in final
 * fields. The variables live in protected @Bindable fields that subclass setters fill and the
 * getters read back. Instances come from the inflate overloads or from bind on a view already
 * inflated from R.layout.item_home_class.
 */
package com.soldador.teacherapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.soldador.teacherapp.R;
import com.soldador.teacherapp.main.adapter.HomePageHandles;
import com.soldador.teacherapp.main.bean.ClassListResp;

public abstract class ItemHomeClassBinding extends ViewDataBinding {

  /**
   * The view fields come in three matching sets, one each for Correct, PreLesson and Study. Each
   * set has an ImageView, a LinearLayout tab, a label TextView, a lesson-number TextView and a
   * plain View.
   */
  @NonNull
  public final ImageView ivCorrect;

  @NonNull
  public final ImageView ivPreLesson;

  @NonNull
  public final ImageView ivStudy;

  /**
   * Typed as LottieAnimationView, so callers can use the Lottie animation API on it directly.
   */
  @NonNull
  public final LottieAnimationView lavSwitch;

  @NonNull
  public final LinearLayout llTabCorrect;

  @NonNull
  public final LinearLayout llTabPreLesson;

  @NonNull
  public final LinearLayout llTabStudy;

  @NonNull
  public final LinearLayout llTabs;

  @NonNull
  public final LinearLayout llTags;

  /**
   * A RecyclerView nested inside the row. This class only exposes it and sets no adapter on it.
   */
  @NonNull
  public final RecyclerView rvTask;

  @NonNull
  public final TextView tvClassName;

  @NonNull
  public final TextView tvClassStatus;

  @NonNull
  public final TextView tvCorrect;

  @NonNull
  public final TextView tvCorrectLessonNum;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvPreLesson;

  @NonNull
  public final TextView tvPreLessonLessonNum;

  @NonNull
  public final TextView tvStudy;

  @NonNull
  public final TextView tvStudyLessonNum;

  /**
   * There are exactly four tag TextViews. Showing more tags would need more views in the layout
   * and more fields here.
   */
  @NonNull
  public final TextView tvTag1;

  @NonNull
  public final TextView tvTag2;

  @NonNull
  public final TextView tvTag3;

  @NonNull
  public final TextView tvTag4;

  @NonNull
  public final View viewCorrect;

  @NonNull
  public final View viewPreLesson;

  @NonNull
  public final View viewStudy;

  @Bindable
  protected String mAuth;

  /**
   * Holds the row's item data. Java leaves it null until a setter or the subclass stores a value.
   */
  @Bindable
  protected ClassListResp mItemData;

  /**
   * Holds the HomePageHandles instance. The base class only declares and returns it.
   */
  @Bindable
  protected HomePageHandles mListener;

  /**
   * The subclass must pass the views in this parameter order. Many share a type, for example the
   * sixteen TextViews, so a swap would compile but bind the wrong views.
   */
  protected ItemHomeClassBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivCorrect, ImageView ivPreLesson, ImageView ivStudy,
      LottieAnimationView lavSwitch, LinearLayout llTabCorrect, LinearLayout llTabPreLesson,
      LinearLayout llTabStudy, LinearLayout llTabs, LinearLayout llTags, RecyclerView rvTask,
      TextView tvClassName, TextView tvClassStatus, TextView tvCorrect, TextView tvCorrectLessonNum,
      TextView tvDate, TextView tvPreLesson, TextView tvPreLessonLessonNum, TextView tvStudy,
      TextView tvStudyLessonNum, TextView tvTag1, TextView tvTag2, TextView tvTag3, TextView tvTag4,
      View viewCorrect, View viewPreLesson, View viewStudy) {
    // _localFieldCount is forwarded to ViewDataBinding before any view field is assigned, as Java
    // requires the super call to come first.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCorrect = ivCorrect;
    this.ivPreLesson = ivPreLesson;
    this.ivStudy = ivStudy;
    this.lavSwitch = lavSwitch;
    this.llTabCorrect = llTabCorrect;
    this.llTabPreLesson = llTabPreLesson;
    this.llTabStudy = llTabStudy;
    this.llTabs = llTabs;
    this.llTags = llTags;
    this.rvTask = rvTask;
    this.tvClassName = tvClassName;
    this.tvClassStatus = tvClassStatus;
    this.tvCorrect = tvCorrect;
    this.tvCorrectLessonNum = tvCorrectLessonNum;
    this.tvDate = tvDate;
    this.tvPreLesson = tvPreLesson;
    this.tvPreLessonLessonNum = tvPreLessonLessonNum;
    this.tvStudy = tvStudy;
    this.tvStudyLessonNum = tvStudyLessonNum;
    this.tvTag1 = tvTag1;
    this.tvTag2 = tvTag2;
    this.tvTag3 = tvTag3;
    this.tvTag4 = tvTag4;
    this.viewCorrect = viewCorrect;
    this.viewPreLesson = viewPreLesson;
    this.viewStudy = viewStudy;
  }

  /**
   * The subclass supplies the body, so what storing a new auth triggers, such as a rebind, is
   * defined there.
   */
  public abstract void setAuth(@Nullable String auth);

  @Nullable
  public String getAuth() {
    // Returns the field directly; it is null if nothing has been stored.
    return mAuth;
  }

  /**
   * Implemented by the subclass. getItemData reads back whatever that setter stored in mItemData.
   */
  public abstract void setItemData(@Nullable ClassListResp itemData);

  @Nullable
  public ClassListResp getItemData() {
    return mItemData;
  }

  /**
   * Implemented by the subclass, like the other two setters. getListener reads back whatever was
   * stored in mListener.
   */
  public abstract void setListener(@Nullable HomePageHandles listener);

  @Nullable
  public HomePageHandles getListener() {
    return mListener;
  }

  @NonNull
  public static ItemHomeClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Pass attachToRoot false when the parent adds its children itself. True would attach the row
    // immediately, and that parent would then try to add it a second time.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemHomeClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The only difference from the three-argument overload is the explicit component passed
    // instead of the default one.
    return ViewDataBinding.<ItemHomeClassBinding>inflateInternal(inflater, R.layout.item_home_class, root, attachToRoot, component);
  }

  @NonNull
  public static ItemHomeClassBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attachment, as the overload below shows.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemHomeClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemHomeClassBinding>inflateInternal(inflater, R.layout.item_home_class, null, false, component);
  }

  public static ItemHomeClassBinding bind(@NonNull View view) {
    // Wraps an existing item_home_class view instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemHomeClassBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because R.layout.item_home_class is the layout id passed to bind.
    return (ItemHomeClassBinding)bind(component, view, R.layout.item_home_class);
  }
}
