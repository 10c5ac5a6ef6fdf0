package com.soldador.view.shareBoard.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldador.view.shareBoard.TimoItemViewParameter;

/**
 * One share-board item: an icon above its label, as wide as the parameter says. The parameter is
 * kept as the view's tag, which is how click listeners tell the platforms apart.
 */
public class TimoItemView extends LinearLayout {

    private static final int ICON_DP = 48;

    private final ImageView iconView;
    private final TextView textView;

    public TimoItemView(Context context, TimoItemViewParameter parameter) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = dp(8);
        setPadding(0, padding, 0, padding);
        // The params are set here so that TimoMenu's plain addView keeps the item's width.
        setLayoutParams(new LinearLayout.LayoutParams(parameter.getItemWidth(), LayoutParams.WRAP_CONTENT));
        setClickable(true);

        iconView = new ImageView(context);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iconView.setImageResource(parameter.getNormalImageRes());
        addView(iconView, new LinearLayout.LayoutParams(dp(ICON_DP), dp(ICON_DP)));

        textView = new TextView(context);
        textView.setText(parameter.getNormalTextRes());
        textView.setTextColor(Color.parseColor("#666666"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setGravity(Gravity.CENTER);
        // The label stays on one line, so labels of different lengths do not change the item
        // heights within a row.
        textView.setSingleLine(true);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.topMargin = dp(6);
        addView(textView, textParams);

        setTag(parameter);
    }

    public ImageView getIconView() {
        return iconView;
    }

    public TextView getTextView() {
        return textView;
    }

    private int dp(int value) {
        // applyDimension gives a float that the cast truncates; at density 2.75, 8dp gives 22 px
        // and 6dp gives 16.5, which becomes 16.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
