package com.solvadex.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.solvadex.base.log.LogUtil;
import com.solvadex.utils.ActivityCollector;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base of every page. A page joins ActivityCollector when created and leaves it when destroyed,
 * so GSBaseApplication.getCurrentActivity names the page opened last. BaseTaskSwitch calls the
 * task-switch hooks; the permission helpers go through EasyPermissions.
 */
public abstract class GSBaseActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    /** Log tag of the page; its class name unless the page sets another. */
    protected String TAG = getClass().getSimpleName();
    /** The page itself, for views, intents, dialogs and activity results. */
    protected Activity mContext = this;
    /** Main-thread handler for the page's timers; clear it when the page goes away. */
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ActivityCollector.mActivityStack != null) {
            synchronized (ActivityCollector.mActivityStack) {
                ActivityCollector.mActivityStack.remove(this);
            }
        }
    }

    /**
     * Checks for a new app version and resources (the app starts UpdateUtil here); called when
     * the app comes back to the foreground and after the storage permission is granted.
     */
    protected abstract void checkUpdate();

    /**
     * The account was signed in elsewhere; the page should end the session.
     *
     * @param message text from the server to show the user
     */
    public abstract void kickOut(String message);

    /** The app came back from the background with this page on top. */
    public void onTaskSwitchToForeground() {
        LogUtil.i(getPageName() + " onTaskSwitchToForeground");
        checkUpdate();
    }

    /** The app went to the background from this page. */
    public void onTaskSwitchToBackground() {
        LogUtil.i(getPageName() + " onTaskSwitchToBackground");
    }

    public Handler getHandler() {
        return mHandler;
    }

    /** Name of the page in logs. */
    public String getPageName() {
        return getClass().getSimpleName();
    }

    /** Id of the page in statistics; the class name unless the app maps it. */
    public String getPageId() {
        return getClass().getSimpleName();
    }

    /**
     * True when every permission is already granted.
     */
    protected boolean hasPermissions(String... perms) {
        return EasyPermissions.hasPermissions(this, perms);
    }

    /**
     * Asks for the permissions, showing the rationale first where the system wants one. The page
     * hands onRequestPermissionsResult to EasyPermissions.onRequestPermissionsResult, which calls
     * onPermissionsGranted / onPermissionsDenied with this request code.
     */
    public void requestPermissions(String rationale, int requestCode, String... perms) {
        if (perms == null || perms.length == 0) {
            return;
        }
        EasyPermissions.requestPermissions(this, rationale, requestCode, perms);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        LogUtil.i(getPageName() + " permissions granted " + requestCode + " " + perms);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        LogUtil.i(getPageName() + " permissions denied " + requestCode + " " + perms);
    }
}
