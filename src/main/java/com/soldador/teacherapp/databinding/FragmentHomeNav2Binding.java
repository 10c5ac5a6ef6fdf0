/*
 * Holds direct references to the views of the fragment_home_nav2 layout so that callers can reach
 * them without looking each one up by id. The callers' entry points are the static inflate and
 * bind overloads. Each of them ends in either ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.fragment_home_nav2. The concrete subclass then passes the
 * views it found into the protected constructor, which stores them in final fields. The class
 * declares no bindable variables, so its fields are the only link to the layout.
 */
package com.soldador.teacherapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.soldador.base.view.NoScrollViewPager;
import com.soldador.teacherapp.R;
import com.soldador.teacherapp.main.view.HeaderScrollView;
import com.soldador.teacherapp.main.view.SmoothRecyclerView;
import com.soldador.teacherapp.main.view.SmoothViewPager;
import com.soldador.view.banner.BannerLayout;

public abstract class FragmentHomeNav2Binding extends ViewDataBinding {

  @NonNull
  public final LinearLayout llDotsPlannerHead;

  @NonNull
  public final LinearLayout llTabTitles;

  @NonNull
  public final BannerLayout recyclerBanner;

  @NonNull
  public final SmoothRecyclerView rvHomeFunction;

  @NonNull
  public final HeaderScrollView scrollView;

  @NonNull
  public final SwipeRefreshLayout srlayout;

  @NonNull
  public final TextView tvLastName;

  @NonNull
  public final TextView tvTabTitle;

  @NonNull
  public final TextView tvTabTitle2;

  @NonNull
  public final SmoothViewPager viewPagerPlanner;

  @NonNull
  public final NoScrollViewPager vpClass;

  /**
   * The subclass passes the views in this parameter order, already cast from its bindings array.
   * Two LinearLayouts and three TextViews share a type, so swapping two of them would still
   * compile but would point the fields at the wrong views.
   */
  protected FragmentHomeNav2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llDotsPlannerHead, LinearLayout llTabTitles, BannerLayout recyclerBanner,
      SmoothRecyclerView rvHomeFunction, HeaderScrollView scrollView,
      SwipeRefreshLayout srlayout, TextView tvLastName, TextView tvTabTitle, TextView tvTabTitle2,
      SmoothViewPager viewPagerPlanner, NoScrollViewPager vpClass) {
    // Java requires the super call to come first. It hands the root view and the local field count
    // to ViewDataBinding before any view field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.llDotsPlannerHead = llDotsPlannerHead;
    this.llTabTitles = llTabTitles;
    this.recyclerBanner = recyclerBanner;
    this.rvHomeFunction = rvHomeFunction;
    this.scrollView = scrollView;
    this.srlayout = srlayout;
    this.tvLastName = tvLastName;
    this.tvTabTitle = tvTabTitle;
    this.tvTabTitle2 = tvTabTitle2;
    this.viewPagerPlanner = viewPagerPlanner;
    this.vpClass = vpClass;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters, and the caller must add the
   * returned root view to a parent itself. With true, the root view is added to root at once.
   */
  @NonNull
  public static FragmentHomeNav2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The only difference from the three-argument overload is the explicit component passed instead
   * of the default one.
   */
  @Deprecated
  @NonNull
  public static FragmentHomeNav2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentHomeNav2Binding>inflateInternal(inflater, R.layout.fragment_home_nav2, root, attachToRoot, component);
  }

  /**
   * This overload inflates with a null parent and attachToRoot false, as the two-argument overload
   * below shows. The root view therefore gets no layout parameters from a parent until it is added
   * somewhere.
   */
  @NonNull
  public static FragmentHomeNav2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentHomeNav2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentHomeNav2Binding>inflateInternal(inflater, R.layout.fragment_home_nav2, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_home_nav2 instead of inflating a new one.
   */
  public static FragmentHomeNav2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHomeNav2Binding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on bind building a binding for the layout id passed in, which is
    // R.layout.fragment_home_nav2.
    return (FragmentHomeNav2Binding)bind(component, view, R.layout.fragment_home_nav2);
  }
}
