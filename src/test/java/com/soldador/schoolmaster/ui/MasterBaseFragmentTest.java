/*
 * Checks MasterBaseFragment's lazy loading through a subclass that counts fetchData calls and
 * records whether a view existed at each call. The fragment is added while marked hidden, as a
 * pager page would be, so creating its view must not fetch. Becoming visible fetches once, and a
 * later hide and show must not fetch again.
 */
package com.soldador.schoolmaster.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MasterBaseFragmentTest {

    public static class CountingFragment extends MasterBaseFragment {
        int fetches;
        boolean viewWhenFetched;

        @Override
        protected int getLayout() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void fetchData() {
            fetches++;
            // Recorded at fetch time so the test can show that fetching waits for the view to
            // exist.
            viewWhenFetched = getView() != null;
        }
    }

    @Test
    public void fetchesOnceWhenTheViewExistsAndThePageIsShown() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CountingFragment fragment = new CountingFragment();
        // a pager page that is not the current one
        fragment.setUserVisibleHint(false);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        assertNotNull(fragment.getView());
        // A view alone is not enough; the page must also be marked visible.
        assertEquals(0, fragment.fetches);

        fragment.setUserVisibleHint(true);
        fragment.setUserVisibleHint(false);
        fragment.setUserVisibleHint(true);

        assertEquals(1, fragment.fetches);
        assertEquals(true, fragment.viewWhenFetched);
    }
}
