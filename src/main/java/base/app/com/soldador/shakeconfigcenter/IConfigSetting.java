package base.app.com.soldador.shakeconfigcenter;

import android.view.View;

public interface IConfigSetting {
    String getBuildType();

    /**
     * 获取后台上传日志的方法
     * @return 点击出发的事件
     */
    View.OnClickListener getUploadLogListener();

    /**
     * 前去app tools 的事件
     * @return 跳转出发的事件
     */
    View.OnClickListener goToAppTools();

    /**
     * MockDialog passes "monkey", "docker3" or "release" here.
     */
    void changeBaseUrl(String s);

    void useOnlineH5(boolean checked, String url);
}
