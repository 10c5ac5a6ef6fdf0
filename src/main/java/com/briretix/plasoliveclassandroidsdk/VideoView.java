/*
 * Builds its children from briretix_video_view and takes its bottom margin and theme colour from
 * the manager when it is created. The surface is stored with its layout params, so after full
 * screen has borrowed it, setImageMirror can re-add it at the same size. The name background
 * follows the theme until setMySelfBg or setTeacherBg fixes it.
 */
package com.briretix.plasoliveclassandroidsdk;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.agora.rtc.mediaio.AgoraSurfaceView;

/**
 * 实时课堂右侧视频条中的一个视频窗口（老师、助教、学生或自己）：
 * 画面、名字、麦克风状态和奖章数。点击窗口全屏显示，全屏结束后由
 * BriretixVideoLiveClassManager.resetScreenVideo 放回原来的位置（position）。
 */
public class VideoView extends RelativeLayout implements View.OnClickListener {

    /**
     * Gives access to the shared viewList, the full-screen state and the layout margin.
     */
    private BriretixVideoLiveClassManager mManager;

    public AgoraSurfaceView mSurfaceView;               //画面
    private RelativeLayout.LayoutParams mSurfaceParams; //画面在窗口中的布局参数
    public boolean isTeacher = false;                   //老师或助教
    public boolean isAssistant = false;                 //助教
    public boolean isSelf = false;                      //自己
    public int position;                                //全屏前在视频条中的位置
    public String loginName = "";                       //登录名

    private RelativeLayout rlVideoSurface;
    private TextView tvStuName;
    private ImageView ivVoice;
    private LinearLayout llMedal;
    private TextView tvMedalCount;

    private boolean isVoiceOpen = false;
    /**
     * Once setMySelfBg or setTeacherBg sets this, changeThemeColor stops repainting the name
     * background.
     */
    private int nameBgColorRes = 0;                     //0：跟随主题色

    public VideoView(Context context, BriretixVideoLiveClassManager manager) {
        super(context);
        mManager = manager;
        LayoutInflater.from(context).inflate(R.layout.briretix_video_view, this, true);
        rlVideoSurface = findViewById(R.id.rl_video_surface);
        tvStuName = findViewById(R.id.tv_stu_name);
        ivVoice = findViewById(R.id.iv_video_voice);
        llMedal = findViewById(R.id.ll_video_medal);
        tvMedalCount = findViewById(R.id.tv_video_medal_count);

        // 视频窗口之间留出间隔
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // These are LinearLayout params, which take effect only when the window's parent is a
        // LinearLayout.
        params.bottomMargin = manager.marginVideo;
        setLayoutParams(params);

        // Starts with the microphone icon closed and isVoiceOpen false.
        setVoiceImage(false);
        // Reads the manager's static theme colour, so a window made after a theme change starts in
        // the current theme.
        changeThemeColor(BriretixVideoLiveClassManager.color);
        setOnClickListener(this);
    }

    /**
     * 放入画面，画面在窗口中使用传入的布局参数（宽度铺满、高度为视频条计算出的4:3高度）。
     */
    public void setSurfaceView(AgoraSurfaceView surface, RelativeLayout.LayoutParams params) {
        mSurfaceView = surface;
        mSurfaceParams = params;
        // The surface is removed from any earlier parent first, since addView throws for a view
        // that already has one.
        detach(surface);
        rlVideoSurface.addView(surface, 0, params);
    }

    /**
     * 全屏结束后收回画面（全屏时画面被借给了FullScreenVideoView），并恢复创建时的不镜像显示。
     */
    public void setImageMirror() {
        if (mSurfaceView == null) {
            return;
        }
        // The surface is re-added only when it sits elsewhere, such as in FullScreenVideoView;
        // adding it again to its own parent would throw.
        if (mSurfaceView.getParent() != rlVideoSurface) {
            detach(mSurfaceView);
            rlVideoSurface.addView(mSurfaceView, 0, mSurfaceParams);
        }
        mSurfaceView.setMirror(false);
    }

    public void setStuName(String name) {
        tvStuName.setText(name);
    }

    public String getStuName() {
        // The name is read back from the label, so this returns the text last shown, or the
        // layout's text if setStuName was never called.
        return tvStuName.getText().toString();
    }

    public void setLoginName(String loginName) {
        // Null becomes the empty string, so this setter never stores null.
        this.loginName = loginName == null ? "" : loginName;
    }

    /**
     * 麦克风状态图标：true 开，false 关。
     */
    public void setVoiceImage(boolean isOpen) {
        isVoiceOpen = isOpen;
        ivVoice.setImageResource(isOpen ? R.drawable.briretix_ic_voice_open : R.drawable.briretix_ic_voice_close);
    }

    public boolean isVoiceOpen() {
        return isVoiceOpen;
    }

    /**
     * 显示奖章数，没有奖章时隐藏。
     */
    public void showMedalCount(int count) {
        // A count of zero or less hides the badge; the old number stays in the text view.
        if (count > 0) {
            tvMedalCount.setText(String.valueOf(count));
            llMedal.setVisibility(View.VISIBLE);
        } else {
            llMedal.setVisibility(View.GONE);
        }
    }

    /**
     * 自己的窗口：名字底色用“我”的颜色。
     */
    public void setMySelfBg() {
        nameBgColorRes = R.color.briretix_name_bg_myself;
        tvStuName.setBackgroundColor(getResources().getColor(nameBgColorRes));
    }

    /**
     * 老师、助教的窗口：名字底色用老师的颜色。
     */
    public void setTeacherBg() {
        nameBgColorRes = R.color.briretix_name_bg_teacher;
        tvStuName.setBackgroundColor(getResources().getColor(nameBgColorRes));
    }

    /**
     * 窗口背景颜色 1：亮色，2：暗色。老师和自己的名字底色不随主题变化。
     */
    public void changeThemeColor(int color) {
        // Any value other than 1 selects the dark colour set.
        boolean light = color == 1;
        setBackgroundColor(getResources().getColor(light ? R.color.briretix_video_bg_light : R.color.briretix_video_bg_dark));
        if (nameBgColorRes == 0) {
            tvStuName.setBackgroundColor(getResources().getColor(light ? R.color.briretix_name_bg_light : R.color.briretix_name_bg_dark));
        }
        tvStuName.setTextColor(getResources().getColor(light ? R.color.briretix_name_text_light : R.color.briretix_name_text_dark));
        tvMedalCount.setTextColor(getResources().getColor(light ? R.color.briretix_name_text_light : R.color.briretix_name_text_dark));
    }

    public void setTeacher(boolean teacher) {
        isTeacher = teacher;
    }

    public void setAssistant(boolean assistant) {
        isAssistant = assistant;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    /**
     * 点击窗口全屏显示：先记下在视频条中的位置并移出列表，全屏结束时放回该位置。
     * 已有其他窗口全屏时，先把它放回视频条。
     */
    @Override
    public void onClick(View v) {
        // A window without a surface cannot be shown full screen, so the tap is ignored.
        if (mSurfaceView == null) {
            return;
        }
        // position is read only after this reset, so it reflects viewList once the other window
        // has been handed back.
        if (mManager.hasFullScreen && mManager.fullScreenVideo != null) {
            mManager.fullScreenVideo.resetVideo(false);
        }
        position = mManager.viewList.indexOf(this);
        // -1 means this window is not in viewList, for example when an earlier tap already removed
        // it. Nothing changes in that case.
        if (position < 0) {
            return;
        }
        Log.e("实时课堂", "全屏 " + getId());
        // The window is removed by index, so position must still hold the value just found.
        mManager.viewList.remove(position);
        mManager.fullSceenVideo(this);
    }

    /**
     * FullScreenVideoView also uses this package-private helper. A view without a parent is left
     * as it is.
     */
    static void detach(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
    }
}
