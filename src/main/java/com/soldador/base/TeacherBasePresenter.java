package com.soldador.base;

import android.content.Context;
import android.os.Bundle;

/**
 * Base of the teacher-side presenters. The hosting screen (BaseActivity, GSReactActivity) creates
 * one and forwards its lifecycle to it; subclasses override the steps they act on. The steps do
 * nothing here.
 */
public class TeacherBasePresenter {

    protected final Context mContext;

    public TeacherBasePresenter(Context context) {
        mContext = context;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    /**
     * The app came back to the foreground with the host screen on top.
     */
    public void onTaskSwitchToForeground() {
    }

    /**
     * The app went to the background from the host screen.
     */
    public void onTaskSwitchToBackground() {
    }
}
