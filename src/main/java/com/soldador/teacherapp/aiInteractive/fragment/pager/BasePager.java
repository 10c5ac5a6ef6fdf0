/*
 * Base pager type whose getView returns null unless a subclass overrides it.
 */
package com.soldador.teacherapp.aiInteractive.fragment.pager;

import android.view.ViewGroup;

public class BasePager {
    public ViewGroup getView() {
        return null;
    }
}
