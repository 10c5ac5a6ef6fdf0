/*
 * Concrete binding for fragment_home_page. mapBindings fills two slots, the ConstraintLayout root
 * in slot 0 and rvHomePage in slot 1, and the constructor stores both. With no variables declared,
 * the dirty flag only drives one empty binding pass after construction. hasPendingBindings reports
 * that pass as pending until executeBindings clears the flag.
 */
package com.soldador.teacherapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.soldador.teacherapp.R;

public class FragmentHomePageBindingImpl extends FragmentHomePageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Maps rvHomePage to slot 1, the index the private constructor casts to RecyclerView.
        // Changing one without the other would cast the wrong view.
        sViewsWithIds.put(R.id.rvHomePage, 1);
    }
    /**
     * Keeps the root in a private field, because the parent binding has no field for it.
     */
    @NonNull
    private final ConstraintLayout mboundView0;

    public FragmentHomePageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 slots: the root plus rvHomePage.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentHomePageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[1]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the tag that marked this view during mapping, freeing the tag for other use.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The field initializer runs right after the super call returns and sets all 64 bits of
        // mDirtyFlags. invalidateAll then replaces that value with 0x1 and requests the first
        // pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough, because no variable needs its own bit.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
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
        synchronized(this) {
            // Nothing is written to the views, so clearing the flag is the whole pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
