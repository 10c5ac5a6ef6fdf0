package com.solvadex.base.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.solvadex.base.GSBaseFragment;

import java.util.List;

/**
 * ViewPager adapter over a fixed list of fragments, one page per fragment in list order. Pages
 * learn that they are shown or hidden through setUserVisibleHint (BaseFragment's
 * onVisibleToUser / onHideToUser).
 */
public class CommentVpAdapter extends FragmentPagerAdapter {

    private final List<GSBaseFragment> mFragments;

    public CommentVpAdapter(FragmentManager fm, List<GSBaseFragment> fragments) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        mFragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.size();
    }
}
