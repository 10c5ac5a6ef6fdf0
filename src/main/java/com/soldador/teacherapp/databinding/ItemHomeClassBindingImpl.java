/*
 * Binds one home-page class card: it copies a ClassListResp item and an auth string onto the
 * card's views, and turns taps on the three tab rows into HomePageHandles.onTabClick calls.
 * Setters and the item's change notices set bits in mDirtyFlags and ask for a rebind.
 * executeBindings then takes and clears those bits and refreshes only the groups of views whose
 * masks match. The item drives the title, date, status, tags, the open/closed state and the
 * selected tab, while auth only decides whether the tab row shows on an open card. The listener is
 * read afresh on each tap, so changing the listener alone refreshes no view.
 */
package com.soldador.teacherapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.soldador.teacherapp.R;
import com.soldador.teacherapp.main.bean.ClassListResp;
import com.soldador.teacherapp.main.bean.TabIndex;

import java.util.List;

/**
 * Implements the callback listener so that each of the three tab callbacks reports back through
 * _internalCallbackOnClick with its own source id.
 */
public class ItemHomeClassBindingImpl extends ItemHomeClassBinding implements com.soldador.teacherapp.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // llTags is reached by its id rather than by a binding tag, so it takes the last slot, 26,
        // of the 27-slot array that mapBindings fills.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.llTags, 26);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;
    // callbacks
    private final android.view.View.OnClickListener mCallback2;
    /**
     * Callback ids pick the tab in _internalCallbackOnClick: 1 is the correct tab, 2 is study and
     * 3 is pre-lesson.
     */
    private final android.view.View.OnClickListener mCallback1;
    private final android.view.View.OnClickListener mCallback3;
    // dirty flag
    private  long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root layout and returns 27 views in binding-index order, and the
     * private constructor casts them into the typed fields.
     */
    public ItemHomeClassBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private ItemHomeClassBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is declared, for the observable item, which setItemData registers as
        // field 0.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[16]
            , (com.airbnb.lottie.LottieAnimationView) bindings[2]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[26]
            , (androidx.recyclerview.widget.RecyclerView) bindings[25]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[23]
            , (android.view.View) bindings[18]
            );
        // Each bound view's binding tag is no longer needed once mapBindings has placed the view,
        // so the tag is cleared.
        this.ivCorrect.setTag(null);
        this.ivPreLesson.setTag(null);
        this.ivStudy.setTag(null);
        this.lavSwitch.setTag(null);
        this.llTabCorrect.setTag(null);
        this.llTabPreLesson.setTag(null);
        this.llTabStudy.setTag(null);
        this.llTabs.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.rvTask.setTag(null);
        this.tvClassName.setTag(null);
        this.tvClassStatus.setTag(null);
        this.tvCorrect.setTag(null);
        this.tvCorrectLessonNum.setTag(null);
        this.tvDate.setTag(null);
        this.tvPreLesson.setTag(null);
        this.tvPreLessonLessonNum.setTag(null);
        this.tvStudy.setTag(null);
        this.tvStudyLessonNum.setTag(null);
        this.tvTag1.setTag(null);
        this.tvTag2.setTag(null);
        this.tvTag3.setTag(null);
        this.tvTag4.setTag(null);
        this.viewCorrect.setTag(null);
        this.viewPreLesson.setTag(null);
        this.viewStudy.setTag(null);
        // setRootTag attaches this binding to the root view, so a later lookup of the binding on
        // that view finds this instance.
        setRootTag(root);
        // listeners
        mCallback2 = new com.soldador.teacherapp.generated.callback.OnClickListener(this, 2);
        mCallback1 = new com.soldador.teacherapp.generated.callback.OnClickListener(this, 1);
        mCallback3 = new com.soldador.teacherapp.generated.callback.OnClickListener(this, 3);
        // invalidateAll sets only 0x20, a bit that every view group's mask includes, so the first
        // pass binds every view and also attaches the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are replaced rather than ORed because 0x20 already covers every group;
                // this also overwrites the -1L start value.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the listener bit 0x2, which no view group
            // reads.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 4, 5 and 1 go to item, listener and auth. A value of the wrong type throws
        // ClassCastException at the cast, and any other id returns false so the caller can tell
        // that nothing was set.
        if (4 == variableId) {
            setItemData((com.soldador.teacherapp.main.bean.ClassListResp) variable);
        }
        else if (5 == variableId) {
            setListener((com.soldador.teacherapp.main.adapter.HomePageHandles) variable);
        }
        else if (1 == variableId) {
            setAuth((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItemData(@Nullable com.soldador.teacherapp.main.bean.ClassListResp ItemData) {
        // Registers the item as observable field 0 and moves the observer off any previous item,
        // so the item's property changes reach onFieldChange.
        updateRegistration(0, ItemData);
        this.mItemData = ItemData;
        synchronized(this) {
            // Bit 0x1 is in every item-driven mask (0x21, 0x29, 0x2d and 0x31), so a new item
            // refreshes all of those groups.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public void setListener(@Nullable com.soldador.teacherapp.main.adapter.HomePageHandles Listener) {
        this.mListener = Listener;
        synchronized(this) {
            // Bit 0x2 is in none of the masks in executeBindings, because the listener is only
            // read when a tab is tapped.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public void setAuth(@Nullable java.lang.String Auth) {
        this.mAuth = Auth;
        synchronized(this) {
            // Bit 0x4 appears only in mask 0x2d, so a new auth refreshes just the visibility of
            // the tab row.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItemData((com.soldador.teacherapp.main.bean.ClassListResp) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemData(com.soldador.teacherapp.main.bean.ClassListResp ItemData, int fieldId) {
        // Field 0 means the whole item changed and marks the same bit as setItemData. Field 6
        // marks 0x8, which only the open/closed groups (0x29 and 0x2d) read. Field 3 marks 0x10,
        // which only the tab-index group 0x31 reads. Returning true asks for a rebind, and other
        // field ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and clearing the flags under the lock means a change arriving during this pass
        // sets fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are copied to locals once, so the whole pass works from one snapshot.
        ClassListResp itemData = mItemData;
        java.lang.String auth = mAuth;
        int itemDataClassStatus = 0;
        List<Integer> itemDataTagList = null;
        java.lang.String itemDataClassName = null;
        java.lang.String itemDataDateStr = null;
        boolean itemDataTagListContains1 = false;
        boolean itemDataTagListContains2 = false;
        boolean itemDataTagListContains3 = false;
        boolean itemDataTagListContains4 = false;
        int tag1Visibility = 0;
        int tag2Visibility = 0;
        int tag3Visibility = 0;
        int tag4Visibility = 0;
        boolean itemDataIsOpen = false;
        int rvTaskVisibility = 0;
        int classNameMaxLines = 0;
        int itemDataCurrentTabIndex = 0;
        boolean noTabSelected = false;
        int lessonNumVisibility = 0;
        boolean studySelected = false;
        boolean correctSelected = false;
        boolean preLessonSelected = false;
        boolean authNotOne = false;
        boolean tabsVisible = false;
        int tabsVisibility = 0;

        // 0x3d is the union of every item- and auth-driven group, so the listener bit 0x2 on its
        // own skips all the work.
        if ((dirtyFlags & 0x3dL) != 0) {

            if ((dirtyFlags & 0x21L) != 0) {

                // A null item leaves status 0, a null tag list and null texts, so the name and
                // date are cleared and every tag is hidden.
                if (itemData != null) {
                    // read itemData.classStatus
                    itemDataClassStatus = itemData.getClassStatus();
                    // read itemData.tagList
                    itemDataTagList = itemData.getTagList();
                    // read itemData.className
                    itemDataClassName = itemData.getClassName();
                    // read itemData.dateStr
                    itemDataDateStr = itemData.getDateStr();
                }

                // Tag numbers 1 to 4 map to tvTag1 to tvTag4. For example, tagList [1, 3] shows
                // tvTag1 and tvTag3 and hides tvTag2 and tvTag4. Only membership is tested, so
                // duplicate entries change nothing.
                if (itemDataTagList != null) {
                    itemDataTagListContains4 = itemDataTagList.contains(4);
                    itemDataTagListContains1 = itemDataTagList.contains(1);
                    itemDataTagListContains3 = itemDataTagList.contains(3);
                    itemDataTagListContains2 = itemDataTagList.contains(2);
                }
                if ((dirtyFlags & 0x21L) != 0) {
                    if(itemDataTagListContains4) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                if ((dirtyFlags & 0x21L) != 0) {
                    if(itemDataTagListContains1) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                if ((dirtyFlags & 0x21L) != 0) {
                    if(itemDataTagListContains3) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }
                if ((dirtyFlags & 0x21L) != 0) {
                    if(itemDataTagListContains2) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }

                // read ItemData.tagList.contains(4) ? View.VISIBLE : View.GONE
                tag4Visibility = itemDataTagListContains4 ? View.VISIBLE : View.GONE;
                // read ItemData.tagList.contains(1) ? View.VISIBLE : View.GONE
                tag1Visibility = itemDataTagListContains1 ? View.VISIBLE : View.GONE;
                // read ItemData.tagList.contains(3) ? View.VISIBLE : View.GONE
                tag3Visibility = itemDataTagListContains3 ? View.VISIBLE : View.GONE;
                // read ItemData.tagList.contains(2) ? View.VISIBLE : View.GONE
                tag2Visibility = itemDataTagListContains2 ? View.VISIBLE : View.GONE;
            }

            if ((dirtyFlags & 0x2dL) != 0) {

                if (itemData != null) {
                    // read ItemData.isOpen
                    itemDataIsOpen = itemData.isOpen();
                }
                // Mask 0x29 leaves out the auth bit, so the Lottie switch, the task list and the
                // title's line count follow only the item and its field 6.
                if((dirtyFlags & 0x29L) != 0) {
                    if(itemDataIsOpen) {
                            dirtyFlags |= 0x20000L;
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                            dirtyFlags |= 0x40000L;
                    }
                }
                // Bit 0x200000 is set only when the card is open, and it alone gates the auth test
                // further down, so auth is read only for open cards.
                if((dirtyFlags & 0x2dL) != 0) {
                    if(itemDataIsOpen) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }

                // An open card shows the task list and lets the class name use 2 lines. A closed
                // card hides the list and keeps the name to 1 line.
                if((dirtyFlags & 0x29L) != 0) {
                    // read ItemData.isOpen ? View.VISIBLE : View.GONE
                    rvTaskVisibility = itemDataIsOpen ? View.VISIBLE : View.GONE;
                    // read ItemData.isOpen ? 2 : 1
                    classNameMaxLines = itemDataIsOpen ? 2 : 1;
                }
            }

            if ((dirtyFlags & 0x31L) != 0) {

                // With a null item the index stays 0, not -1, so the lesson-number views end up
                // hidden.
                if (itemData != null) {
                    // read itemData.getCurrentTabIndex()
                    itemDataCurrentTabIndex = itemData.getCurrentTabIndex();
                }

                // no tab is selected while the index is -1
                noTabSelected = itemDataCurrentTabIndex == -1;
                if((dirtyFlags & 0x31L) != 0) {
                    if(noTabSelected) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }

                // read (ItemData.currentTabIndex == -1) ? View.VISIBLE : View.GONE
                lessonNumVisibility = noTabSelected ? View.VISIBLE : View.GONE;
            }
        }
        // Each tab's views are marked selected when the index equals that tab's TabIndex value.
        // This sits outside the 0x3d block, but 0x31 is a subset of 0x3d, so the index has already
        // been read.
        if ((dirtyFlags & 0x31L) != 0) {

                studySelected = itemDataCurrentTabIndex == TabIndex.STUDY.getValue();
                correctSelected = itemDataCurrentTabIndex == TabIndex.CORRECT.getValue();
                preLessonSelected = itemDataCurrentTabIndex == TabIndex.PRE_LESSON.getValue();
        }
        // On an open card, auth "1" gives false and hides the tab row, while null or any other
        // string gives true. On a closed card the value stays false, and the result is already
        // false anyway.
        if ((dirtyFlags & 0x200000L) != 0) {

                // the tabs stay hidden for auth "1"
                authNotOne = !(auth != null ? auth.equals("1") : false);
        }
        if ((dirtyFlags & 0x2dL) != 0) {

                // Tabs show only on an open card whose auth is not "1". For example, an open card
                // with auth "2" gets VISIBLE, and a closed card gets GONE whatever the auth.
                tabsVisible = itemDataIsOpen ? authNotOne : false;
            if((dirtyFlags & 0x2dL) != 0) {
                if(tabsVisible) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }

                tabsVisibility = tabsVisible ? View.VISIBLE : View.GONE;
        }
        // batch finished
        if ((dirtyFlags & 0x29L) != 0) {

            // setLottieStatus receives the open state, and HomePageBindingAdapters decides how the
            // switch animation reflects it.
            com.soldador.teacherapp.main.adapter.HomePageBindingAdapters.setLottieStatus(this.lavSwitch, itemDataIsOpen);
            this.rvTask.setVisibility(rvTaskVisibility);
            this.tvClassName.setMaxLines(classNameMaxLines);
        }
        // The three lesson-number texts and their three companion views share one visibility: all
        // are visible while no tab is selected (index -1), and all are gone once one is.
        if ((dirtyFlags & 0x31L) != 0) {

            this.ivCorrect.setSelected(correctSelected);
            this.ivPreLesson.setSelected(preLessonSelected);
            this.ivStudy.setSelected(studySelected);
            this.llTabCorrect.setSelected(correctSelected);
            this.llTabPreLesson.setSelected(preLessonSelected);
            this.llTabStudy.setSelected(studySelected);
            this.tvCorrect.setSelected(correctSelected);
            this.tvCorrectLessonNum.setVisibility(lessonNumVisibility);
            this.tvPreLesson.setSelected(preLessonSelected);
            this.tvPreLessonLessonNum.setVisibility(lessonNumVisibility);
            this.tvStudy.setSelected(studySelected);
            this.tvStudyLessonNum.setVisibility(lessonNumVisibility);
            this.viewCorrect.setVisibility(lessonNumVisibility);
            this.viewPreLesson.setVisibility(lessonNumVisibility);
            this.viewStudy.setVisibility(lessonNumVisibility);
        }
        // Listeners are attached only on a full invalidation, such as the first pass. That is
        // enough because the callbacks look up mItemData and mListener at tap time.
        if ((dirtyFlags & 0x20L) != 0) {

            this.llTabCorrect.setOnClickListener(mCallback1);
            this.llTabPreLesson.setOnClickListener(mCallback3);
            this.llTabStudy.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x2dL) != 0) {

            this.llTabs.setVisibility(tabsVisibility);
        }
        if ((dirtyFlags & 0x21L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvClassName, itemDataClassName);
            // setClassStatus turns the status int into what the status view shows; a null item
            // passes 0.
            com.soldador.teacherapp.main.adapter.HomePageBindingAdapters.setClassStatus(this.tvClassStatus, itemDataClassStatus);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDate, itemDataDateStr);
            this.tvTag1.setVisibility(tag1Visibility);
            this.tvTag2.setVisibility(tag2Visibility);
            this.tvTag3.setVisibility(tag3Visibility);
            this.tvTag4.setVisibility(tag4Visibility);
        }
    }
    // Callback implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Each case reads the item and listener as they are at tap time and passes the tab that
        // the tapped row stands for. A null listener makes the tap do nothing, while a null item
        // is passed on unchanged.
        switch(sourceId) {
            case 1: {
                com.soldador.teacherapp.main.bean.ClassListResp itemData = mItemData;
                com.soldador.teacherapp.main.adapter.HomePageHandles listener = mListener;

                if ((listener) != (null)) {

                    listener.onTabClick(callbackArg_0, itemData, TabIndex.CORRECT.getValue());
                }
                break;
            }
            case 2: {
                com.soldador.teacherapp.main.bean.ClassListResp itemData = mItemData;
                com.soldador.teacherapp.main.adapter.HomePageHandles listener = mListener;

                if ((listener) != (null)) {

                    listener.onTabClick(callbackArg_0, itemData, TabIndex.STUDY.getValue());
                }
                break;
            }
            case 3: {
                com.soldador.teacherapp.main.bean.ClassListResp itemData = mItemData;
                boolean listenerJavaLangObjectNull = false;
                com.soldador.teacherapp.main.adapter.HomePageHandles listener = mListener;

                listenerJavaLangObjectNull = (listener) != (null);
                if (listenerJavaLangObjectNull) {

                    listener.onTabClick(callbackArg_0, itemData, TabIndex.PRE_LESSON.getValue());
                }
                break;
            }
        }
    }
}
