/*
 * Stand-in for the private gsbiloglib BI logging library (not public, no registry serves it):
 * the debug screen listing the BI events GSLogUtil recorded, newest first, under the applied
 * configuration. Its views are built in code.
 */
package com.gsbiloglib.bi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gsbiloglib.builder.Builder;
import com.gsbiloglib.builder.DataTrackBean;
import com.gsbiloglib.log.GSLogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BiLogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);

        Builder config = Builder.getApplied();
        List<DataTrackBean> events = GSLogUtil.getEvents();

        TextView header = new TextView(this);
        header.setPadding(padding, padding, padding, padding);
        header.setText((config != null ? config.describe() : "BI not configured") + "\nevents: " + events.size());

        List<String> lines = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);
        for (int i = events.size() - 1; i >= 0; i--) {
            lines.add(describe(events.get(i), format));
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }

    private static String describe(DataTrackBean event, SimpleDateFormat format) {
        StringBuilder text = new StringBuilder();
        text.append(format.format(new Date(event.getTime()))).append("  ").append(event.getType());
        append(text, "pad", event.getPad());
        append(text, "refer", event.getRefer());
        append(text, "key", event.getKey());
        append(text, "value", event.getValue());
        append(text, "url", event.getUrl());
        append(text, "message", event.getMessage());
        if (event.getDuration() != 0) {
            append(text, "duration", String.valueOf(event.getDuration()));
        }
        append(text, "ext", event.getExt());
        append(text, "user", event.getUserId());
        return text.toString();
    }

    private static void append(StringBuilder text, String name, String value) {
        if (value != null && !value.isEmpty()) {
            text.append("\n").append(name).append(": ").append(value);
        }
    }
}
