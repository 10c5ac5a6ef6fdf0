package com.solvadex.base;

import android.app.Application;
import android.content.Context;

import com.solvadex.utils.ActivityCollector;

/**
 * Base of the app's Application (WeexApplication). It keeps the process-wide instance that the
 * base library reads its Context from, and watches pages for task switches (BaseTaskSwitch).
 */
public class GSBaseApplication extends Application {

    private static GSBaseApplication sApplication;

    /**
     * The running Application; null until the framework has attached its Context.
     */
    public static GSBaseApplication getApplication() {
        return sApplication;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        sApplication = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(BaseTaskSwitch.getInstance());
    }

    /**
     * The page opened last that is still alive (top of ActivityCollector), null when none is.
     */
    public GSBaseActivity getCurrentActivity() {
        return ActivityCollector.getInstance().getCurrentActivity();
    }
}
