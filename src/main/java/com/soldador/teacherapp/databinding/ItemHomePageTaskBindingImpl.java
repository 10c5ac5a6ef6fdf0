/*
 * Renders the home-page task row: whenever the tab index or any of the three task beans is set,
 * HomePageBindingAdapters redraws both the status image and the text from the same four values.
 * Setters record a bit in mDirtyFlags and request a rebind, and executeBindings clears the bits
 * and makes both adapter calls. No observable field is registered, so a change inside a bean shows
 * only after its setter is called again. The listener is stored without any rebind.
 */
package com.soldador.teacherapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemHomePageTaskBindingImpl extends ItemHomePageTaskBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    // dirty flag
    private  long mDirtyFlags = -1L;

    public ItemHomePageTaskBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The layout has three bound views and no id-only views, so mapBindings returns a 3-slot
        // array: the root LinearLayout at 0, the image at 1 and the text at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemHomePageTaskBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means none of the beans is observed, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            );
        this.llCardItem.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // invalidateAll sets 0x20, which mask 0x3d includes, so the first pass draws the row.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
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
        // Id 9 casts to Integer and unboxes it, so a null tab index throws NullPointerException.
        // Ids 5, 8, 7 and 2 go to the listener and the study, pre-lesson and correct tasks, and
        // any other id returns false.
        if (9 == variableId) {
            setTabIndex((java.lang.Integer) variable);
        }
        else if (5 == variableId) {
            setListener((com.soldador.teacherapp.main.adapter.HomePageHandles) variable);
        }
        else if (8 == variableId) {
            setStudyTask((com.soldador.teacherapp.main.bean.StudyTaskItemResp) variable);
        }
        else if (7 == variableId) {
            setPreLessonTask((com.soldador.teacherapp.main.bean.PreLessonTaskItemResp) variable);
        }
        else if (2 == variableId) {
            setCorrectTask((com.soldador.teacherapp.main.bean.CorrectTaskItemResp) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTabIndex(int TabIndex) {
        this.mTabIndex = TabIndex;
        synchronized(this) {
            // The bits are 0x1 for the tab index, 0x4 for study, 0x8 for pre-lesson, 0x10 for
            // correct and 0x20 for a full invalidation; no setter sets 0x2.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    public void setListener(@Nullable com.soldador.teacherapp.main.adapter.HomePageHandles Listener) {
        // Only stores the value: no dirty bit, no notifyPropertyChanged and no rebind, and
        // executeBindings does not read it.
        this.mListener = Listener;
    }
    public void setStudyTask(@Nullable com.soldador.teacherapp.main.bean.StudyTaskItemResp StudyTask) {
        this.mStudyTask = StudyTask;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    public void setPreLessonTask(@Nullable com.soldador.teacherapp.main.bean.PreLessonTaskItemResp PreLessonTask) {
        this.mPreLessonTask = PreLessonTask;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    public void setCorrectTask(@Nullable com.soldador.teacherapp.main.bean.CorrectTaskItemResp CorrectTask) {
        this.mCorrectTask = CorrectTask;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are taken and cleared under the lock, so a setter running during this pass
            // schedules a fresh pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int tabIndex = mTabIndex;
        com.soldador.teacherapp.main.bean.StudyTaskItemResp studyTask = mStudyTask;
        com.soldador.teacherapp.main.bean.PreLessonTaskItemResp preLessonTask = mPreLessonTask;
        com.soldador.teacherapp.main.bean.CorrectTaskItemResp correctTask = mCorrectTask;

        // Mask 0x3d covers every bit the setters use, so any change reruns both adapters. For
        // example, setStudyTask sets 0x4, and the image and the text are both redrawn with all
        // four current values even though only one changed.
        if ((dirtyFlags & 0x3dL) != 0) {

            com.soldador.teacherapp.main.adapter.HomePageBindingAdapters.setTaskStatus(this.mboundView1, tabIndex, correctTask, studyTask, preLessonTask);
            com.soldador.teacherapp.main.adapter.HomePageBindingAdapters.setTaskText(this.mboundView2, tabIndex, correctTask, studyTask, preLessonTask);
        }
    }
}
