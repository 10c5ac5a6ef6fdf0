/*
 * Checks that SmartTabLayout, bound to a three-page ViewPager, builds one tab view per page from a
 * custom TabProvider and puts the tabs in a row that is its first child. The first tab starts
 * selected. A tap on another tab moves the pager to that page and moves the selected state with
 * it.
 */
package com.soldador.schoolmaster.widgets.smarttab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmartTabLayoutTest {

    @Test
    public void makesOneTabPerPageAndATapShowsThatPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The three titles drive both the page count and each tab's text, so the tab count must
        // match the page count.
        final String[] titles = {"三阶课运营", "教学管理", "教师管理"};
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page view is its own key object, since instantiateItem returns the view it
                // added.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Plain empty views are enough because only the page count and the current index
                // are checked.
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        SmartTabLayout tabs = new SmartTabLayout(activity);
        LinearLayout root = new LinearLayout(activity);
        root.addView(tabs);
        root.addView(pager);
        activity.setContentView(root);

        // The provider is set before setViewPager, so the tabs built for the pager come from this
        // provider rather than the layout's default tab view.
        tabs.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                TextView tab = new TextView(container.getContext());
                tab.setText(titles[position]);
                return tab;
            }
        });
        tabs.setViewPager(pager);

        // The layout's first child is the row of tabs, with one child per page in page order.
        ViewGroup row = (ViewGroup) tabs.getChildAt(0);
        assertEquals(3, row.getChildCount());
        assertEquals("教学管理", ((TextView) row.getChildAt(1)).getText().toString());
        // The pager starts on page 0, so the first tab is the selected one.
        assertTrue(row.getChildAt(0).isSelected());

        // Tapping the third tab should move the pager to index 2, select that tab and clear the
        // selection on the first.
        row.getChildAt(2).performClick();

        assertEquals(2, pager.getCurrentItem());
        assertTrue(row.getChildAt(2).isSelected());
        assertFalse(row.getChildAt(0).isSelected());
    }
}
