/*
 * Builds pages on demand for a ViewPager from a list: instantiateItem inflates and binds one page
 * and adds it to the container, and destroyItem removes it again; the page view itself serves as
 * the key ViewPager tracks.
 */
package com.soldador.schoolmaster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * A ViewPager adapter with one page per item: each page is inflated from layoutId and bound by
 * convert.
 */
public abstract class BasePagerAdapter<T> extends PagerAdapter {

    private final Context context;
    private final int layoutId;
    private final List<T> data;

    public BasePagerAdapter(Context context, int layoutId, List<T> data) {
        this.context = context;
        this.layoutId = layoutId;
        // The list is kept as given, so callers change it and then call notifyDataSetChanged.
        this.data = data;
    }

    protected abstract void convert(View view, T item, int position);

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return data == null ? 0 : data.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view itself, so identity is the match.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Not attached here so the container's layout params apply, while the view is added
        // explicitly after binding.
        View view = LayoutInflater.from(context).inflate(layoutId, container, false);
        convert(view, data.get(position), position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
