/*
 * Connects four layouts of this module to their generated binding classes for the data binding
 * framework. getDataBinder turns a global R.layout id into a local constant, checks the root
 * view's tag, and builds the matching binding. getLayoutId does the reverse lookup from a tag to a
 * layout id. convertBrIdToString turns BR variable ids back into names. collectDependencies hands
 * the framework a further mapper from the base adapters library.
 */
package com.soldador.teacherapp;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.soldador.teacherapp.databinding.FragmentHomeNav2BindingImpl;
import com.soldador.teacherapp.databinding.FragmentHomePageBindingImpl;
import com.soldador.teacherapp.databinding.ItemHomeClassBindingImpl;
import com.soldador.teacherapp.databinding.ItemHomePageTaskBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps R.layout ids to the local LAYOUT_ constants; SparseIntArray.get returns 0 for an unknown
   * key, which is why the local constants start at 1.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  private static final int LAYOUT_FRAGMENTHOMENAV2 = 1;

  private static final int LAYOUT_FRAGMENTHOMEPAGE = 2;

  private static final int LAYOUT_ITEMHOMECLASS = 3;

  private static final int LAYOUT_ITEMHOMEPAGETASK = 4;

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home_nav2, LAYOUT_FRAGMENTHOMENAV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home_page, LAYOUT_FRAGMENTHOMEPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_class, LAYOUT_ITEMHOMECLASS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_home_page_task, LAYOUT_ITEMHOMEPAGETASK);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A layout missing from this module's table gives 0, skips the switch and returns null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The root view's tag identifies the generated layout; a missing tag or one other than
      // layout/<name>_0 throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTHOMENAV2: {
          if ("layout/fragment_home_nav2_0".equals(tag)) {
            return new FragmentHomeNav2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_nav2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOMEPAGE: {
          if ("layout/fragment_home_page_0".equals(tag)) {
            return new FragmentHomePageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_page is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMECLASS: {
          if ("layout/item_home_class_0".equals(tag)) {
            return new ItemHomeClassBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_class is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOMEPAGETASK: {
          if ("layout/item_home_page_task_0".equals(tag)) {
            return new ItemHomePageTaskBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_home_page_task is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Multi-root lookups return null for a null or empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Reverse lookup from a layout tag to its R.layout id; a null or unknown tag gives 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns the variable name for a BR id, or null for an id that is not in the table.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Adds the mapper from the data binding base adapters library so the framework can consult it
    // as well.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Keys and names mirror the constants in BR; a new variable has to be added in both places.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(10);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "auth");
      sKeys.put(2, "correctTask");
      sKeys.put(3, "currentTabIndex");
      sKeys.put(4, "itemData");
      sKeys.put(5, "listener");
      sKeys.put(6, "open");
      sKeys.put(7, "preLessonTask");
      sKeys.put(8, "studyTask");
      sKeys.put(9, "tabIndex");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keys are the same tag strings that getDataBinder checks before building a binding.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/fragment_home_nav2_0", com.soldador.teacherapp.R.layout.fragment_home_nav2);
      sKeys.put("layout/fragment_home_page_0", com.soldador.teacherapp.R.layout.fragment_home_page);
      sKeys.put("layout/item_home_class_0", com.soldador.teacherapp.R.layout.item_home_class);
      sKeys.put("layout/item_home_page_task_0", com.soldador.teacherapp.R.layout.item_home_page_task);
    }
  }
}
