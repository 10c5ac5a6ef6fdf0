package com.solvadex.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.solvadex.base.log.LogUtil;

/**
 * Tells when the whole app goes to the background (its last visible page stops) and comes back
 * (a page starts again after that). The page concerned gets onTaskSwitchToBackground /
 * onTaskSwitchToForeground when it is a GSBaseActivity, and the listener set through
 * InitBaseLib.configTaskSwitch hears both. The first start of the app is no switch. Pages stopped
 * only to be recreated (rotation) do not count.
 */
public class BaseTaskSwitch implements Application.ActivityLifecycleCallbacks {

    public interface OnTaskSwitchListener {
        void onTaskSwitchToForeground(Activity activity);

        void onTaskSwitchToBackground(Activity activity);
    }

    private static final BaseTaskSwitch sInstance = new BaseTaskSwitch();

    private int mStartedCount = 0;
    private boolean mInBackground = false;
    private OnTaskSwitchListener mOnTaskSwitchListener;

    public static BaseTaskSwitch getInstance() {
        return sInstance;
    }

    public void setOnTaskSwitchListener(OnTaskSwitchListener listener) {
        mOnTaskSwitchListener = listener;
    }

    /** True between the last page stopping and the next page starting. */
    public boolean isInBackground() {
        return mInBackground;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStartedCount++;
        if (mStartedCount == 1 && mInBackground) {
            mInBackground = false;
            LogUtil.i("BaseTaskSwitch: to foreground " + activity.getClass().getSimpleName());
            if (activity instanceof GSBaseActivity) {
                ((GSBaseActivity) activity).onTaskSwitchToForeground();
            }
            if (mOnTaskSwitchListener != null) {
                mOnTaskSwitchListener.onTaskSwitchToForeground(activity);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (mStartedCount > 0) {
            mStartedCount--;
        }
        if (mStartedCount == 0 && !activity.isChangingConfigurations()) {
            mInBackground = true;
            LogUtil.i("BaseTaskSwitch: to background " + activity.getClass().getSimpleName());
            if (activity instanceof GSBaseActivity) {
                ((GSBaseActivity) activity).onTaskSwitchToBackground();
            }
            if (mOnTaskSwitchListener != null) {
                mOnTaskSwitchListener.onTaskSwitchToBackground(activity);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
