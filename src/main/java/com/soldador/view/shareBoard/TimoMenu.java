/*
 * Builder collects gravity, margin, padding, item rows each with an optional animation, a footer,
 * a bitmap and two listeners. The private constructor builds the dialog and every view once, from
 * that builder. A vertical column holds the white panel and a preview that takes the leftover
 * height; gravity decides their order. buildPanel fills rowAnimations and rowItems together, one
 * entry per row, which lets the show listener start row i's animation on row i's items. show and
 * dismiss check the dialog's state first, so repeated calls do nothing.
 */
package com.soldador.view.shareBoard;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.soldador.teacherapp.R;
import com.soldador.view.shareBoard.animation.BombItemAnimation;
import com.soldador.view.shareBoard.interfaces.OnTimoItemClickListener;
import com.soldador.view.shareBoard.interfaces.TimoMenuListener;
import com.soldador.view.shareBoard.view.TimoItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Share board: a full-screen dimmed dialog with a white panel of item rows and an optional footer
 * (usually "cancel") at the chosen gravity, and an optional picture (the image being shared) in
 * the rest of the screen. Tapping an item tells the item listener and closes the board; tapping
 * the footer, the dimmed area or back only closes it.
 */
public class TimoMenu {

    private final Activity activity;
    private final Dialog dialog;
    private final List<BombItemAnimation> rowAnimations = new ArrayList<>();
    private final List<List<TimoItemView>> rowItems = new ArrayList<>();

    private TimoMenu(Builder builder) {
        activity = builder.activity;
        // The translucent theme lets the root's own #99 alpha (about 60% black) act as the dim,
        // instead of the window's.
        dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setCanceledOnTouchOutside(true);

        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.parseColor("#99000000"));
        // The preview views are not clickable, so taps on the picture also fall through to the
        // root and close the board.
        root.setOnClickListener(v -> dismiss());

        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        root.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout panel = buildPanel(builder);
        View preview = buildPreview(builder.bitmap);
        // The mask keeps only the vertical bits, so BOTTOM|CENTER_HORIZONTAL counts as BOTTOM. Any
        // other value, such as CENTER or 0, puts the panel between two equally weighted fillers,
        // which centres it.
        int verticalGravity = builder.gravity & Gravity.VERTICAL_GRAVITY_MASK;
        if (verticalGravity == Gravity.TOP) {
            column.addView(panel, panelParams(builder.menuMargin));
            column.addView(preview, weighted());
        } else if (verticalGravity == Gravity.BOTTOM) {
            column.addView(preview, weighted());
            column.addView(panel, panelParams(builder.menuMargin));
        } else {
            column.addView(preview, weighted());
            column.addView(panel, panelParams(builder.menuMargin));
            column.addView(new View(activity), weighted());
        }

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // Setting the layout after setContentView makes the window fill the screen, so the dim
            // and the tap-outside area cover everything.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        final TimoMenuListener menuListener = builder.menuListener;
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                // Index i is the same row in both lists, because buildPanel adds to each once per
                // row. A row added without an animation keeps a null slot and is skipped here.
                for (int i = 0; i < rowAnimations.size(); i++) {
                    BombItemAnimation animation = rowAnimations.get(i);
                    if (animation != null) {
                        animation.startShow(rowItems.get(i));
                    }
                }
                if (menuListener != null) {
                    menuListener.onShow();
                }
            }
        });
        // Runs on every way the dialog closes, because each close path goes through Dialog.dismiss
        // or cancel.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (menuListener != null) {
                    menuListener.onDismiss();
                }
            }
        });
    }

    private LinearLayout buildPanel(Builder builder) {
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        // The panel takes its own taps, so only the dimmed area around it closes the board.
        panel.setClickable(true);
        Rect padding = builder.menuPadding;
        if (padding != null) {
            panel.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        }

        for (int row = 0; row < builder.rows.size(); row++) {
            Row rowSpec = builder.rows.get(row);
            LinearLayout rowLayout = new LinearLayout(activity);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            List<TimoItemView> items = new ArrayList<>();
            for (int column = 0; column < rowSpec.parameters.size(); column++) {
                final TimoItemView item = new TimoItemView(activity, rowSpec.parameters.get(column));
                // r and c are final copies of the loop indices for the lambda. The item listener
                // runs before dismiss, so it sees the board still open.
                final int r = row;
                final int c = column;
                final OnTimoItemClickListener itemClickListener = builder.itemClickListener;
                item.setOnClickListener(v -> {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(r, c, item);
                    }
                    dismiss();
                });
                rowLayout.addView(item);
                items.add(item);
            }
            // Each row sits in its own HorizontalScrollView, so a row whose item widths add up to
            // more than the screen scrolls sideways instead of being clipped.
            HorizontalScrollView scroller = new HorizontalScrollView(activity);
            scroller.setHorizontalScrollBarEnabled(false);
            scroller.addView(rowLayout);
            panel.addView(scroller, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            rowAnimations.add(rowSpec.animation);
            rowItems.add(items);
        }

        if (builder.footerView != null) {
            View footer = builder.footerView;
            // A view can have only one parent, so the footer is first detached from any earlier
            // one (for example a panel from an earlier build). Without this, addView would throw
            // IllegalStateException.
            if (footer.getParent() instanceof ViewGroup) {
                ((ViewGroup) footer.getParent()).removeView(footer);
            }
            // This replaces any click listener the caller put on the footer; a footer tap only
            // closes the board.
            footer.setOnClickListener(v -> dismiss());
            // A footer that already has layout params keeps them. Otherwise it gets full width and
            // wrapped height.
            if (footer.getLayoutParams() != null) {
                panel.addView(footer);
            } else {
                panel.addView(footer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        return panel;
    }

    private View buildPreview(Bitmap bitmap) {
        if (bitmap == null) {
            return new View(activity);
        }
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
        // 30dp in pixels, truncated; at density 3 that is 90 px on every side.
        int padding = (int) (activity.getResources().getDisplayMetrics().density * 30);
        imageView.setPadding(padding, padding, padding, padding);
        imageView.setImageBitmap(bitmap);
        return imageView;
    }

    private static LinearLayout.LayoutParams panelParams(Rect margin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (margin != null) {
            params.setMargins(margin.left, margin.top, margin.right, margin.bottom);
        }
        return params;
    }

    private static LinearLayout.LayoutParams weighted() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
    }

    public void show() {
        // Skips when the activity is finishing or the board is already up, so a second show call
        // does not open it again.
        if (activity.isFinishing() || dialog.isShowing()) {
            return;
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * The share platforms, in the order UMShareUtil numbers them: WeChat, WeChat moments, QQ,
     * QZone and save-to-album. Each item is itemWidth px wide.
     */
    public static List<TimoItemViewParameter> getTopList(int itemWidth) {
        // Builds a new list on each call. The position of each entry is its column index in
        // OnTimoItemClickListener.
        List<TimoItemViewParameter> list = new ArrayList<>();
        list.add(new TimoItemViewParameter(itemWidth, R.drawable.shareboard_ic_wx, R.string.share_wx));
        list.add(new TimoItemViewParameter(itemWidth, R.drawable.shareboard_ic_circle, R.string.share_circle));
        list.add(new TimoItemViewParameter(itemWidth, R.drawable.shareboard_ic_qq, R.string.share_qq));
        list.add(new TimoItemViewParameter(itemWidth, R.drawable.shareboard_ic_zone, R.string.zone));
        list.add(new TimoItemViewParameter(itemWidth, R.drawable.shareboard_ic_save, R.string.save));
        return list;
    }

    /**
     * One addRow call: the row's animation, which may be null, and its item parameters.
     */
    private static class Row {
        final BombItemAnimation animation;
        final List<TimoItemViewParameter> parameters;

        Row(BombItemAnimation animation, List<TimoItemViewParameter> parameters) {
            this.animation = animation;
            this.parameters = parameters;
        }
    }

    public static class Builder {
        private final Activity activity;
        /**
         * Used when setGravity is never called, which puts the panel at the bottom under the
         * preview.
         */
        private int gravity = Gravity.BOTTOM;
        private TimoMenuListener menuListener;
        private OnTimoItemClickListener itemClickListener;
        private Rect menuMargin;
        private Rect menuPadding;
        private final List<Row> rows = new ArrayList<>();
        private View footerView;
        private Bitmap bitmap;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setTimoMenuListener(TimoMenuListener listener) {
            this.menuListener = listener;
            return this;
        }

        public Builder setTimoItemClickListener(OnTimoItemClickListener listener) {
            this.itemClickListener = listener;
            return this;
        }

        public Builder setMenuMargin(Rect margin) {
            this.menuMargin = margin;
            return this;
        }

        public Builder setMenuPadding(Rect padding) {
            this.menuPadding = padding;
            return this;
        }

        /**
         * Rows appear top to bottom in call order, and that order is the row index passed to the
         * item listener. The parameters list is read only when build runs.
         */
        public Builder addRow(BombItemAnimation animation, List<TimoItemViewParameter> parameters) {
            rows.add(new Row(animation, parameters));
            return this;
        }

        public Builder setFooterView(View footerView) {
            this.footerView = footerView;
            return this;
        }

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        /**
         * Each call creates a new dialog and new views from the builder's current values. A shared
         * footer view moves to the newest panel.
         */
        public TimoMenu build() {
            return new TimoMenu(this);
        }
    }
}
