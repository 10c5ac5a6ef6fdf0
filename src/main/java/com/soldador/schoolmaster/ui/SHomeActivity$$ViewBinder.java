/*
 * Connects the home screen's fields to the views in its inflated layout and later detaches them.
 * `bind` looks up each view by resource id in `source`, casts it where a specific widget type is
 * needed, and stores it on the target's package-visible fields. `unbind` sets every one of those
 * fields back to null. `bind` must run before the target touches any of these fields; after
 * `unbind`, they must not be used again.
 */
package com.soldador.schoolmaster.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.soldador.teacherapp.R;

/**
 * Typed on `SHomeActivity` or a subclass, so one binder serves the activity and anything extending
 * it.
 */
public class SHomeActivity$$ViewBinder<T extends SHomeActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup is a required lookup, so a layout lacking any of these ids makes binding fail.
     * The description string such as "field 'mTv_1'" is only used to name the field in that
     * failure.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Use input parameters to find the individual Views that will be affected
        target.mTv_1 = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.tv_1, "field 'mTv_1'"), R.id.tv_1, "field 'mTv_1'");
        target.mTv_2 = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.tv_2, "field 'mTv_2'"), R.id.tv_2, "field 'mTv_2'");
        target.mTv_3 = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.tv_3, "field 'mTv_3'"), R.id.tv_3, "field 'mTv_3'");
        target.mTv_4 = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.tv_4, "field 'mTv_4'"), R.id.tv_4, "field 'mTv_4'");
        target.mTv_5 = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.tv_5, "field 'mTv_5'"), R.id.tv_5, "field 'mTv_5'");
        target.mTv_6 = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.tv_6, "field 'mTv_6'"), R.id.tv_6, "field 'mTv_6'");
        target.mTv_7 = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.tv_7, "field 'mTv_7'"), R.id.tv_7, "field 'mTv_7'");
        target.mTv_8 = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.tv_8, "field 'mTv_8'"), R.id.tv_8, "field 'mTv_8'");
        // The toolbar id comes from the `com.solvadex.R` class rather than this module's R, so
        // that id must exist in the layout even though it is declared in another package's
        // resources.
        target.mToolbar = (Toolbar) finder.castView((View)finder.findRequiredView(source, com.solvadex.R.id.toolbar, "field 'mToolbar'"), com.solvadex.R.id.toolbar, "field 'mToolbar'");
        target.mCv_quickStart = (ViewGroup) finder.castView((View)finder.findRequiredView(source, R.id.cv_quickStart, "field 'mCv_quickStart'"), R.id.cv_quickStart, "field 'mCv_quickStart'");
        target.mCv_doubleTeacher = (ViewGroup) finder.castView((View)finder.findRequiredView(source, R.id.cv_doubleTeacher, "field 'mCv_doubleTeacher'"), R.id.cv_doubleTeacher, "field 'mCv_doubleTeacher'");
        target.mCv_introduce_organization = (ViewGroup) finder.castView((View)finder.findRequiredView(source, R.id.cv_introduce_organization, "field 'mCv_introduce_organization'"), R.id.cv_introduce_organization, "field 'mCv_introduce_organization'");
        target.mSwipeRefreshLayout = (SwipeRefreshLayout) finder.castView((View)finder.findRequiredView(source, R.id.srl_layout, "field 'mSwipeRefreshLayout'"), R.id.srl_layout, "field 'mSwipeRefreshLayout'");
        // These rows, and the unread dot below, are stored as plain View, so no cast check is
        // made. Only visibility and click listeners are used on them.
        target.mRl_calendar = (View)finder.findRequiredView(source, R.id.rl_calendar, "field 'mRl_calendar'");
        target.mRl_switch_role = (View)finder.findRequiredView(source, R.id.rl_switch_role, "field 'mRl_switch_role'");
        target.mRl_master_setting = (View)finder.findRequiredView(source, R.id.rl_master_setting, "field 'mRl_master_setting'");
        target.mIv_user_head = (ImageView) finder.castView((View)finder.findRequiredView(source, R.id.iv_user_head, "field 'mIv_user_head'"), R.id.iv_user_head, "field 'mIv_user_head'");
        target.mTv_user_name = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.tv_user_name, "field 'mTv_user_name'"), R.id.tv_user_name, "field 'mTv_user_name'");
        target.mTv_user_school = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.tv_user_school, "field 'mTv_user_school'"), R.id.tv_user_school, "field 'mTv_user_school'");
        target.mDot_hasUnRead = (View)finder.findRequiredView(source, R.id.dot_hasUnRead, "field 'mDot_hasUnRead'");
        target.mTv_insName = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.tv_insName, "field 'mTv_insName'"), R.id.tv_insName, "field 'mTv_insName'");
        target.mDrawerLayout = (DrawerLayout) finder.castView((View)finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'"), R.id.drawer_layout, "field 'mDrawerLayout'");
    }

    /**
     * Drops every view reference the binder set, so the target no longer holds views once it is
     * unbound. A field added to `bind` needs a matching line here.
     */
    @Override public void unbind(T target) {
        target.mTv_1 = null;
        target.mTv_2 = null;
        target.mTv_3 = null;
        target.mTv_4 = null;
        target.mTv_5 = null;
        target.mTv_6 = null;
        target.mTv_7 = null;
        target.mTv_8 = null;
        target.mToolbar = null;
        target.mCv_quickStart = null;
        target.mCv_doubleTeacher = null;
        target.mCv_introduce_organization = null;
        target.mSwipeRefreshLayout = null;
        target.mRl_calendar = null;
        target.mRl_switch_role = null;
        target.mRl_master_setting = null;
        target.mIv_user_head = null;
        target.mTv_user_name = null;
        target.mTv_user_school = null;
        target.mDot_hasUnRead = null;
        target.mTv_insName = null;
        target.mDrawerLayout = null;
    }
}
