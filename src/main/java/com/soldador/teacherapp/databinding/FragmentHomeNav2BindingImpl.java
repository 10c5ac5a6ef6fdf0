/*
 * Concrete binding for fragment_home_nav2. mapBindings fills an eleven-slot array of views, the
 * constructor casts each slot to its field type, and it passes them to the parent constructor.
 * Slot 0 holds srlayout and is the one slot not listed in sViewsWithIds. Because the layout has no
 * variables, the dirty flag only marks one initial binding pass, which updates no view and then
 * clears the flag.
 */
package com.soldador.teacherapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.soldador.base.view.NoScrollViewPager;
import com.soldador.teacherapp.main.view.HeaderScrollView;
import com.soldador.teacherapp.main.view.SmoothRecyclerView;
import com.soldador.teacherapp.main.view.SmoothViewPager;
import com.soldador.view.banner.BannerLayout;

public class FragmentHomeNav2BindingImpl extends FragmentHomeNav2Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each put maps a view id to the slot where mapBindings stores that view. These slots
        // match the casts in the private constructor: for example, slot 1 becomes scrollView and
        // slot 10 becomes vpClass.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131297594, 1);
        sViewsWithIds.put(2131297819, 2);
        sViewsWithIds.put(2131297423, 3);
        sViewsWithIds.put(2131297542, 4);
        sViewsWithIds.put(2131298318, 5);
        sViewsWithIds.put(2131297090, 6);
        sViewsWithIds.put(2131297064, 7);
        sViewsWithIds.put(2131297874, 8);
        sViewsWithIds.put(2131297875, 9);
        sViewsWithIds.put(2131298349, 10);
    }

    public FragmentHomeNav2BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the array size: ten id-mapped slots plus slot 0 for srlayout. A smaller count
        // would leave slot 10 outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentHomeNav2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[6]
            , (LinearLayout) bindings[7]
            , (BannerLayout) bindings[3]
            , (SmoothRecyclerView) bindings[4]
            , (HeaderScrollView) bindings[1]
            , (SwipeRefreshLayout) bindings[0]
            , (TextView) bindings[2]
            , (TextView) bindings[8]
            , (TextView) bindings[9]
            , (SmoothViewPager) bindings[5]
            , (NoScrollViewPager) bindings[10]
            );
        // Clears the tag that marked this view during mapping, so the view's tag is free for other
        // use.
        this.srlayout.setTag(null);
        // Records this binding on the root view, so that a later lookup from that view, such as
        // DataBindingUtil.getBinding, finds it.
        setRootTag(root);
        // Starting with the flag set means the first rebind runs executeBindings once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only dirty bit in use, since the layout declares no variables.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Locks on the same object as every write to mDirtyFlags. Without the lock, a flag change
        // made on another thread could be missed here.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // No view depends on a variable, so the pass only resets the flag. After it,
        // hasPendingBindings returns false until invalidateAll runs again.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
