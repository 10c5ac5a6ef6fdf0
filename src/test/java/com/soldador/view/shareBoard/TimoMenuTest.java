/*
 * Builds a TimoMenu with one row of share items and a footer, shows it, and clicks the third item.
 * The listener and the item-click callback both write to one event list. This proves the order of
 * events: show, then a click with its row, column and text, then dismiss. The main looper must be
 * idled after show and after the click so that the posted callbacks run.
 */
package com.soldador.view.shareBoard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldador.teacherapp.R;
import com.soldador.view.shareBoard.animation.BombItemAnimation;
import com.soldador.view.shareBoard.interfaces.TimoMenuListener;
import com.soldador.view.shareBoard.view.TimoItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimoMenuTest {

    @Test
    public void clickingAnItemReportsItsPlatformAndClosesTheBoard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Events are kept in call order so the test can check the full show, click, dismiss
        // sequence.
        final List<String> events = new ArrayList<>();
        TextView cancel = new TextView(activity);
        // Builds one row from getTopList(200) with the bomb animation and a plain TextView footer.
        // The click callback reads each item's TimoItemViewParameter tag to get its text resource.
        TimoMenu menu = new TimoMenu.Builder(activity)
                .setGravity(Gravity.BOTTOM)
                .setTimoMenuListener(new TimoMenuListener() {
                    @Override
                    public void onShow() {
                        events.add("show");
                    }

                    @Override
                    public void onDismiss() {
                        events.add("dismiss");
                    }
                })
                .setTimoItemClickListener((row, column, item) -> events.add("click " + row + "," + column + " "
                        + activity.getString(((TimoItemViewParameter) item.getTag()).getNormalTextRes())))
                .setMenuMargin(new Rect(20, 20, 20, 20))
                .addRow(BombItemAnimation.create(), TimoMenu.getTopList(200))
                .setFooterView(cancel)
                .build();
        menu.show();
        // Runs the posted work from show so that onShow fires and the board is showing before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.isShowing());

        Dialog dialog = ShadowDialog.getLatestDialog();
        List<TimoItemView> items = new ArrayList<>();
        collectItems(dialog.getWindow().getDecorView(), items);
        // The views are collected from the latest dialog's decor view, and the row from getTopList
        // holds five of them.
        assertEquals(5, items.size());
        // Index 2 is in row 0 at column 2, and its tag text is the share_qq string.
        items.get(2).performClick();
        // Idles again so the dismiss that the click triggers completes and onDismiss fires.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(menu.isShowing());
        assertEquals(3, events.size());
        assertEquals("show", events.get(0));
        assertEquals("click 0,2 " + activity.getString(R.string.share_qq), events.get(1));
        assertEquals("dismiss", events.get(2));
    }

    /**
     * Walks the view tree depth first and collects each TimoItemView in layout order. It does not
     * descend into an item's own children.
     */
    private static void collectItems(View view, List<TimoItemView> out) {
        if (view instanceof TimoItemView) {
            out.add((TimoItemView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectItems(group.getChildAt(i), out);
            }
        }
    }
}
