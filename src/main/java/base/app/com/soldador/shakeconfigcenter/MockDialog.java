/*
 * Bottom-anchored dialog that shows and edits the debug settings held by GSConfigManager.
 * Construction inflates the layout, routes every control to the single onClick and fills the
 * controls from stored values; refreshUI reads them again before each show. Checkbox clicks act at
 * once: they flip the static mock flags, store the replace-resource flag, or tell the
 * IConfigSetting host to switch base URL or H5 source. Typed IPs are stored only by Save. The
 * three server checkboxes act as one choice through updateServerType.
 */
package base.app.com.soldador.shakeconfigcenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gsbiloglib.bi.BiLogActivity;

public class MockDialog extends Dialog implements View.OnClickListener {

    private Button btnSave, btnFinish;
    private CheckBox cbUseMock;
    private CheckBox cbUploadMock;
    private CheckBox cbH5;
    private EditText edtH5Ip;
    private EditText edtMockIp;
    private Activity context;
    private View.OnClickListener mBiClickListener;

    /**
     * Side length in dp of the square layout params built by getContentViewLayoutParams.
     */
    private final static int CONTAINER_WIDTH_HEIGHT_DIP = 125;
    private Button mBiButton;
    private View mContentView;
    private CheckBox cbDev,cbRelease,cbReleases;


    /**
     * Each value matches one of the three server checkboxes; updateServerType checks exactly that
     * one.
     */
    enum ServerType {
        DEBUG_WITH_DEV_URL,
        RELEASE,
        RELEASE_HTTPS
    }

    private IConfigSetting configSetting;
    private View.OnClickListener uploadLogListener;
    private TextView tv_upload_log;
    private CheckBox cbReplaceResourceEveryTime;
    private TextView btnAppTools;
    private GSConfigManager gsConfigManager;

    public MockDialog(Activity context, IConfigSetting configSetting,GSConfigManager gsConfigManager) {
        super(context, R.style.WinDialog);

        this.context = context;
        // Must be set before prepareContentView, whose refreshUI call reads stored values through
        // the manager.
        this.gsConfigManager = gsConfigManager;
        // 初始化布局并绑定点击事件
        prepareContentView();
        // 加载布局
        setContentView(mContentView);
        // Back or an outside tap closes the dialog without saving the typed IPs.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.configSetting = configSetting;
    }

    private LinearLayout.LayoutParams getContentViewLayoutParams() {
        int size = dp2px(CONTAINER_WIDTH_HEIGHT_DIP);
        // Square of 125 dp, centered in a LinearLayout parent.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.gravity = Gravity.CENTER;
        return lp;
    }

    private LinearLayout.LayoutParams getTextViewLayoutParams() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 10 dp margins on left, right and top only; the bottom margin stays 0.
        int padding = dp2px(10);
        lp.leftMargin = padding;
        lp.rightMargin = padding;
        lp.topMargin = padding;
        return lp;
    }


    protected int dp2px(float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest: at density 2.0, 125 dp gives 250.5,
        // stored as 250 px.
        return (int) (dp * density + 0.5f);
    }


    public void setBiClickListener(View.OnClickListener l) {
        mBiClickListener = l;
    }
    private void prepareContentView() {
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.ui_mock_dialog, null);
        btnSave = mContentView.findViewById(R.id.btnSave);
        btnFinish = mContentView.findViewById(R.id.btnFinish);
        cbUseMock = mContentView.findViewById(R.id.cbUseMock);
        cbUploadMock = mContentView.findViewById(R.id.cbUpdateMock);
        cbH5 = mContentView.findViewById(R.id.cbUseOnlineH5);
        edtH5Ip = mContentView.findViewById(R.id.edtH5);
        edtMockIp = mContentView.findViewById(R.id.edtMock);
        cbDev = mContentView.findViewById(R.id.cbDebug);
        cbRelease = mContentView.findViewById(R.id.cbRelease);
        cbReleases = mContentView.findViewById(R.id.cbReleases);
        mBiButton = mContentView.findViewById(R.id.btn_bi);
        tv_upload_log = mContentView.findViewById(R.id.btnUploadLog);
        btnAppTools = mContentView.findViewById(R.id.btnAppTools);
        cbReplaceResourceEveryTime = mContentView.findViewById(R.id.cbReplaceResourceEveryTime);
        // Runs after all views are found, so its null check on edtH5Ip passes and every control
        // gets filled.
        refreshUI();
        btnSave.setOnClickListener(this);
        btnFinish.setOnClickListener(this);
        cbUseMock.setOnClickListener(this);
        cbUploadMock.setOnClickListener(this);
        cbH5.setOnClickListener(this);
        cbDev.setOnClickListener(this);
        cbRelease.setOnClickListener(this);
        cbReleases.setOnClickListener(this);
        mBiButton.setOnClickListener(this);
        tv_upload_log.setOnClickListener(this);
        cbReplaceResourceEveryTime.setOnClickListener(this);
        btnAppTools.setOnClickListener(this);
    }

    public void refreshUI() {
        // Views are null until prepareContentView has looked them up, so an earlier call does
        // nothing.
        if(edtH5Ip==null)   {
            return;
        }
        edtH5Ip.setText(gsConfigManager.getH5ServerIp());
        edtMockIp.setText(gsConfigManager.getMockServerIp());

        cbUseMock.setChecked(GSConfigManager.useMock);
        cbUploadMock.setChecked(GSConfigManager.uploadMock);
        cbReplaceResourceEveryTime.setChecked(SharedPreferenceUtil.shouldReplaceResourceEveryTime(context));


        cbH5.setChecked(gsConfigManager.isH5Debug());
        String service = gsConfigManager.getServerType();
        // The build type must not be null, since switching on a null String throws
        // NullPointerException. The strings here are the same ones the server checkboxes send to
        // changeBaseUrl.
        switch (service) {
            case "beta":
            case "debug":
            case "release":
                updateServerType(ServerType.RELEASE_HTTPS);
                break;
            case "docker3":
                updateServerType(ServerType.RELEASE);
                break;
            case "monkey":
                updateServerType(ServerType.DEBUG_WITH_DEV_URL);
                break;
            default:
                // An unknown type leaves the three server checkboxes as they were.
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btnSave) {
            // Save stores the fields first, then closes.
            saveIp();
            dismiss();
        } else if (v == btnFinish) {
            dismiss();
            // Finish closes the dialog and also finishes the host activity.
            context.finish();
        } else if (v == cbUseMock) {
            GSConfigManager.useMock = cbUseMock.isChecked();

            // Checking use-mock clears upload-mock in both the flag and its checkbox; unchecking
            // leaves upload-mock alone.
            if (GSConfigManager.useMock) {
                GSConfigManager.uploadMock = false;
                cbUploadMock.setChecked(GSConfigManager.uploadMock);
            }
        } else if (v == cbUploadMock) {
            GSConfigManager.uploadMock = cbUploadMock.isChecked();

            // Mirrors the branch above, so the two mock flags are never true at once.
            if (GSConfigManager.uploadMock) {
                cbUseMock.setChecked(false);
                GSConfigManager.useMock = false;

            }
        }else if(v== cbH5)  {
            // With an empty field the checkbox has already toggled, but the host is not told.
            if (TextUtils.isEmpty(edtH5Ip.getText())) {
                return;
            }
            String url ;
            if(cbH5.isChecked())   {
                // Checked: the field is reset to the stored IP and the URL is built from it with
                // port 8080.
                edtH5Ip.setText(gsConfigManager.getH5ServerIp());
                url = "http://" + edtH5Ip.getText().toString() + ":8080/";
            }else{
                url = "http://h5-static.example/";
                edtH5Ip.setText(url);


            }
            // Takes effect in the host now; the IP and the H5 debug flag are stored only by Save.
            configSetting.useOnlineH5(cbH5.isChecked(),url);
        }else if(v== cbDev)    {
            updateServerType(ServerType.DEBUG_WITH_DEV_URL);
            // Each server checkbox sends the string that refreshUI maps back to the same checkbox.
            configSetting.changeBaseUrl("monkey");
        }else if(v== cbRelease)    {
            updateServerType(ServerType.RELEASE);
            configSetting.changeBaseUrl("docker3");
        }else if(v== cbReleases)    {
            updateServerType(ServerType.RELEASE_HTTPS);
            configSetting.changeBaseUrl("release");
        } else if (v == mBiButton) {

            context.startActivity(new Intent(context, BiLogActivity.class));

        } else if (v == cbReplaceResourceEveryTime) {
            boolean isChecked = cbReplaceResourceEveryTime.isChecked();
            // Stored right away, unlike the IP fields.
            SharedPreferenceUtil.setReplaceResourceEveryTime(context, isChecked);
        } else if (v == tv_upload_log) {
            // The host listener is fetched on every click; a null listener makes the button do
            // nothing.
            uploadLogListener = configSetting.getUploadLogListener();
            if (uploadLogListener != null) {
                uploadLogListener.onClick(v);
            }
        } else if (v == btnAppTools) {
            View.OnClickListener goToAppTools = configSetting.goToAppTools();
            if (goToAppTools != null) {
                goToAppTools.onClick(v);
            }
        }
    }

    private void saveIp() {
        // An empty mock field keeps the stored mock IP.
        if (!TextUtils.isEmpty(edtMockIp.getText())) {
            gsConfigManager.updateMockServerIp(edtMockIp.getText().toString());
        }
        if (TextUtils.isEmpty(edtH5Ip.getText())) {
            // An empty H5 field skips all H5 settings, including the stored debug flag.
            return;
        }
        final String ip = edtH5Ip.getText().toString();
        if (cbH5.isChecked()) {
            // The field is stored as the IP only while checked, so the static URL put in by
            // unchecking is never saved as an IP.
            gsConfigManager.updateH5ServerIp(ip);
        }
        // Unchecked, the field may hold the static URL that unchecking put there.
        final String url = ip.contains("://") ? ip : "http://" + ip + ":8080/";
        configSetting.useOnlineH5(cbH5.isChecked(),url);
        gsConfigManager.updateH5Debug(cbH5.isChecked());
    }


    @Override
    public void show() {
        super.show();

        // Set after super.show so the window just shown is pinned full-width to the bottom with
        // the slide animation.
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setWindowAnimations(R.style.BottomAnim);
        getWindow().setAttributes(wlp);
    }

    @Override
    public void dismiss() {
        super.dismiss();


    }


    private void updateServerType(ServerType service) {
        // Exactly one of the three checkboxes ends up checked for any enum value.
        cbDev.setChecked(service==ServerType.DEBUG_WITH_DEV_URL);
        cbRelease.setChecked(service==ServerType.RELEASE);
        cbReleases.setChecked(service==ServerType.RELEASE_HTTPS);
    }
}
