/*
 * Debug-only settings center: shaking the device or long-pressing a bound view opens a MockDialog,
 * and server settings are kept in shared preferences under one tag. Build it with a debug flag,
 * then call initConfig or init before any other method. init registers this object as the shake
 * listener, gets the preference helper and builds the dialog, which reads and writes settings back
 * through this manager. The static mock flags are process-wide state that the dialog changes, and
 * accepted shakes switch the dialog between shown and dismissed.
 */
package base.app.com.soldador.shakeconfigcenter;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.view.View;

import com.solvadex.utils.ActivityCollector;

public class GSConfigManager implements ShakeHelper.OnShakeListener {


    /**
     * Static, so shared by the whole process; MockDialog writes both, never leaves both true, and
     * copies them into its checkboxes in refreshUI.
     */
    public static boolean useMock = false;
    public static boolean uploadMock = false;

    private final static String h5ServerIp = "http://h5-static.example/";
    private static final String Tag = "GSConfig";
    private static final String IS_H5_DEBUG = "IS_H5_DEBUG";
    private static final String H5_SERVER_IP = "H5_SERVER_IP";
    private static final String MOCK_SERVER_IP = "MOCK_SERVER_IP";
    private static final String SERVER = "SERVER";
    private static final String UPDATE = "UPDATE";





    private IConfigSetting configSetting;

    private SharedPreferenceUtil sharedPreferenceUtil;
    private MockDialog mMockDialog;
    private boolean mIsShowMockDialog = false;
    /**
     * Time in milliseconds of the last accepted shake, compared against MIN_SPACE in onShake.
     */
    private long spaceTime;
    private int MIN_SPACE = 1000;
    private boolean isDebug;


    Activity activity;
    public GSConfigManager(boolean isDebug) {
        this.isDebug = isDebug;
    }

    /**
     * Does nothing unless the constructor flag was true, so mMockDialog stays null and
     * showMockDialog and dismissMockDialog do nothing.
     */
    public void initConfig(Activity activity, IConfigSetting configSetting, Application app) {

        if(isDebug) {
            init(activity, configSetting, app);
        }
    }

    /**
     * must call this method before use
     */
    public MockDialog init(Activity activity, IConfigSetting configSetting, Application app) {
        this.activity = activity;

        // A null argument makes the field take the collector's current activity; onShake reads
        // this field.
        if(activity==null)   {
            this.activity = ActivityCollector.getInstance().getCurrentActivity();
        }
        this.configSetting  = configSetting;
        ShakeHelper shakeHelper = new ShakeHelper(activity);
        shakeHelper.setOnShakeListener(this);
        // Every preference getter and setter below goes through this helper, so it must be set
        // before any of them run.
        sharedPreferenceUtil = SharedPreferenceUtil.getInstance().injectContext(activity);
        mMockDialog = new MockDialog(activity, configSetting, this);
        return mMockDialog;
    }


    /**
     * Binds a trigger view whose long click shows the mock dialog,
     * as an alternative to shaking the device.
     */
    public GSConfigManager setLongClickTriggerView(View triggerView) {
        if(isDebug) {
            triggerView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showMockDialog();
                    // Returning true consumes the long click.
                    return true;
                }
            });
        }
        return this;
    }

    @Override
    public void onShake() {

        // Shakes only count while the activity has window focus and is not destroyed.
        if (!activity.hasWindowFocus()) {
            return;
        }
        if (activity.isDestroyed()) {
            return;
        }
        // Debounce: with an accepted shake at 5000 ms, one at 5600 ms is dropped (600 < 1000) and
        // one at 6100 ms is accepted.
        if (System.currentTimeMillis() - spaceTime < MIN_SPACE) {
            return;
        }
        spaceTime = System.currentTimeMillis();
        // Each accepted shake flips between show and dismiss, based on whether the dialog is showing.
        mIsShowMockDialog = !(mMockDialog != null && mMockDialog.isShowing());
        if (mIsShowMockDialog) {
            showMockDialog();
        } else {
            dismissMockDialog();
        }
    }

    private void showMockDialog() {
        if (mMockDialog != null) {
            // Refreshing first lets the dialog show stored values and flags changed since it was
            // last open.
            mMockDialog.refreshUI();
            mMockDialog.show();
        }
    }

    private void dismissMockDialog() {
        if (mMockDialog != null && mMockDialog.isShowing()) {
            mMockDialog.dismiss();
        }
    }


    /**
     * Both arguments are literals, so this returns false; likewise isRelease returns true, and
     * isBeta and isMonkey return false.
     */
    public boolean isDebug() {
        return TextUtils.equals("release", "debug");
    }


    public boolean isBeta() {
        return !TextUtils.equals("release", "release")
                && !TextUtils.equals("release", "debug");
    }

    public static boolean isRelease() {
        return TextUtils.equals("release", "release");
    }

    public static boolean isMonkey() {
        return TextUtils.equals("release", "monkey")
                || TextUtils.equals("release", "monkeyRelease")
                || TextUtils.equals("release", "releaseTest");
    }


    /**
     * MockDialog.refreshUI maps this string onto its three server checkboxes.
     */
    public String getServerType() {
        return configSetting.getBuildType();
    }

    public  void updateServerType(String service) {

    }

    public  void updateH5Debug(boolean debug) {
        sharedPreferenceUtil.setBooleanDataIntoSP(Tag, IS_H5_DEBUG, debug);
    }

    public  boolean isH5Debug() {
        // Defaults to false when nothing has been stored.
        return sharedPreferenceUtil.getBooleanValueFromSP(Tag, IS_H5_DEBUG, false);
    }

    public  String getH5ServerIp() {
        return sharedPreferenceUtil.getStringValueFromSP(Tag, H5_SERVER_IP, "10.39.2.10");
    }

    public  void updateH5ServerIp(String h5ServerIp) {
        // A blank value is ignored, so an empty field never erases the stored IP.
        if (TextUtils.isEmpty(h5ServerIp)) {
            return;
        }

        sharedPreferenceUtil.setStringDataIntoSP(Tag, H5_SERVER_IP, h5ServerIp);
    }

    public  String getH5ServerUrl() {
        return isH5Debug()
                ? "http://" + sharedPreferenceUtil.getStringValueFromSP(Tag, H5_SERVER_IP, "10.39.2.10") + ":8080/"
                : h5ServerIp;
    }


    /**
     * No empty check here; MockDialog.saveIp only calls this with non-empty text.
     */
    public  void updateMockServerIp(String serverIp) {
        sharedPreferenceUtil.setStringDataIntoSP(Tag, MOCK_SERVER_IP, serverIp);
    }

    public  String getMockServerIp() {
        return sharedPreferenceUtil.getStringValueFromSP(Tag, MOCK_SERVER_IP, "10.31.2.10");
    }

}
