/*
 * Stand-in for the Weex engine's RenderContainer (com.taobao.weex, not served by Maven Central):
 * the view a page is rendered into, a plain FrameLayout here.
 */
package com.taobao.weex;

import android.content.Context;
import android.widget.FrameLayout;

public class RenderContainer extends FrameLayout {

    public RenderContainer(Context context) {
        super(context);
    }
}
