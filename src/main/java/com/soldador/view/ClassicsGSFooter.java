package com.soldador.view;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

/**
 * The app's load-more footer for SmartRefreshLayout: the classic footer (arrow or spinner with a
 * status text), set as the default footer creator; setDrawableSize etc. come from ClassicsFooter.
 */
public class ClassicsGSFooter extends ClassicsFooter {

    public ClassicsGSFooter(Context context) {
        super(context);
    }

    public ClassicsGSFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
