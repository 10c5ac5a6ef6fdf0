/*
 * Binding for fragment_home_page whose one view reference is the RecyclerView rvHomePage. Callers
 * get an instance through inflate, which creates the views from R.layout.fragment_home_page, or
 * through bind, which wraps a view already inflated from that layout. Both routes go through
 * ViewDataBinding and use the default component unless the caller passes one.
 */
package com.soldador.teacherapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.soldador.teacherapp.R;

public abstract class FragmentHomePageBinding extends ViewDataBinding {

  @NonNull
  public final RecyclerView rvHomePage;

  /**
   * The subclass resolves rvHomePage from the inflated hierarchy and passes it here. The field is
   * final, so it is set once for the life of the binding.
   */
  protected FragmentHomePageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvHomePage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvHomePage = rvHomePage;
  }

  @NonNull
  public static FragmentHomePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, the caller must add the returned root to a parent, and root only
    // supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentHomePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentHomePageBinding>inflateInternal(inflater, R.layout.fragment_home_page, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentHomePageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attachment, as the last inflate overload shows.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentHomePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentHomePageBinding>inflateInternal(inflater, R.layout.fragment_home_page, null, false, component);
  }

  public static FragmentHomePageBinding bind(@NonNull View view) {
    // Use this for a view that already exists, instead of inflating a second copy.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHomePageBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the layout id passed to bind is R.layout.fragment_home_page.
    return (FragmentHomePageBinding)bind(component, view, R.layout.fragment_home_page);
  }
}
