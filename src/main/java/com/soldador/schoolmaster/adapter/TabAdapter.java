/*
 * Serves fragments to a ViewPager from a list, with page titles in a parallel list. Fragments and
 * titles stay index-aligned only when added through addFragment.
 */
package com.soldador.schoolmaster.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabAdapter<T extends Fragment> extends FragmentPagerAdapter {

    private List<T> mFragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    public TabAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Uses the given list itself and leaves titles empty, so every page title is "" unless
     * addFragment is used afterwards.
     */
    public TabAdapter(FragmentManager fm, List<T> mFragments) {
        super(fm);
        this.mFragments = mFragments;
    }

    public void addFragment(final T fragment, String title) {
        mFragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    public List<T> getFragments() {
        return mFragments;
    }




    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Pages without a title at that index get an empty string.
        if (position < titles.size()) {
            return titles.get(position);
        }
        return "";
    }
}
