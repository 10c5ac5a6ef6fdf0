/*
 * Drives the title bar at the top of an activity. It finds the bar and its child views by id
 * through the activity, sets the bar's height, and lets callers fill in the title, subtitle, left
 * icon and right text or icon. Static maps list the activity classes (by canonical name) and the
 * string keys that get a white bar, and initView reads the class map to decide whether the status
 * bar height is added to the bar. changeToWhiteTitleLayout swaps the bar for an inflated white
 * layout, then reruns initView so the cached child views point at the new bar. The constructor
 * must run after the activity's content view is set, because every lookup goes through
 * activity.findViewById.
 */
package com.soldador.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easefun.polyvsdk.demo.IjkVideoActivity;
import com.soldador.base.utils.ViewUtil;
import com.soldador.teacherapp.AIEssayCorrect.AIEssayInfoActivity;
import com.soldador.teacherapp.HomeSchoolCommunication.CommunicationEditActivity;
import com.soldador.teacherapp.HomeSchoolCommunication.HomeCommunicationActivity;
import com.soldador.teacherapp.R;
import com.soldador.teacherapp.beikefunction.MyDownLoadListActivity;
import com.soldador.teacherapp.doubleteacher.CensusActivity;
import com.soldador.teacherapp.doubleteacher.ClassRoomDataActivity;
import com.soldador.teacherapp.doubleteacher.QRCodeLoginActivity;
import com.soldador.teacherapp.doubleteacher.SingleLessonActivity;
import com.soldador.teacherapp.grade.ClassCommunicationActivity;
import com.soldador.teacherapp.grade.ClassDetailActivity;
import com.soldador.teacherapp.grade.StudentDetailActivity;
import com.soldador.teacherapp.hy.SecondDegradeActivity;
import com.soldador.teacherapp.hy.SecondWebActivity;
import com.soldador.teacherapp.hy.WebViewWhiteTitleActivity;
import com.soldador.teacherapp.login.ChangePWDActivity;
import com.soldador.teacherapp.login.ForgetPWDActivity;
import com.soldador.teacherapp.login.LoginActivity;
import com.soldador.teacherapp.main.AIPrepareLessonActivity;
import com.soldador.teacherapp.main.AccountAppealingActivity;
import com.soldador.teacherapp.main.AccountAppealingResultActivity;
import com.soldador.teacherapp.main.DoubleTeacherExpiredActivity;
import com.soldador.teacherapp.main.MainActivity;
import com.soldador.teacherapp.mysetting.CheckOldPswActivity;
import com.soldador.teacherapp.mysetting.NewPasswordActivity;
import com.soldador.teacherapp.native_hwk.HomeWorkActivity;
import com.soldador.teacherapp.studyConditionReport.HighlightsActivity;
import com.soldador.teacherapp.studyConditionReport.TextCommentActivity;
import com.soldador.teacherapp.teacherQA.AnswerDetailActivity;
import com.soldador.teacherapp.teacherQA.QAOnLineActivity;
import com.soldador.teacherapp.teacherQA.TeacherAnsweredListActivity;
import com.soldador.teacherapp.teacherQA.TeacherAnsweredRecordActivity;
import com.soldador.teacherapp.teacherQA.TeacherNotAnswerActivity;
import com.soldador.teacherapp.teacherQA.TeacherQAClassListActivity;
import com.soldador.teacherapp.videoupload.VideoListActivity;
import com.soldador.teacherapp.voice.VoiceCenterActivity;
import com.soldador.teacherapp.wxapi.WXEntryActivity;
import com.solvadex.utils.TypeValue;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class TitleController implements View.OnClickListener {
    /**
     * Current root view of the bar. changeToWhiteTitleLayout replaces it, so every child field
     * below must be resolved again afterwards.
     */
    private View title;
    private Activity activity;
    private ImageView iv_title_left;
    private TextView tv_title_text;
    protected TextView tv_subtitle;
    protected ImageView iv_title_right;
    protected TextView tv_right;
    protected RelativeLayout rlTitle;
    private TextView tv_navigate_cover;
    /**
     * Background colour stored for each page in the two maps below. The static block puts only
     * WHITE into them.
     */
    public enum TitleBGColor{
        BLUE,
        WHITE
    }
    /**
     * Keyed by canonical class name. initView checks only whether a key is present and never reads
     * the value. Putting a key a second time, as LoginActivity is, just overwrites the same value.
     */
    private static  HashMap<String,TitleBGColor> titleBGColorHashMap = new HashMap<>() ;
    /**
     * Keyed by plain string names rather than classes. It is only filled here and handed out by
     * its getter.
     */
    private static  HashMap<String,TitleBGColor> rnTitleBGColorHashMap = new HashMap<>() ;
    static {
        titleBGColorHashMap.put(MyDownLoadListActivity.class.getCanonicalName(), TitleBGColor.WHITE);
        titleBGColorHashMap.put(MainActivity.class.getCanonicalName(), TitleBGColor.WHITE);
        titleBGColorHashMap.put(ClassCommunicationActivity.class.getCanonicalName(), TitleBGColor.WHITE);
        titleBGColorHashMap.put(ClassRoomDataActivity.class.getCanonicalName(), TitleBGColor.WHITE);
        titleBGColorHashMap.put(ClassDetailActivity.class.getCanonicalName(), TitleBGColor.WHITE );
        titleBGColorHashMap.put(StudentDetailActivity.class.getCanonicalName(), TitleBGColor.WHITE );
        titleBGColorHashMap.put(CensusActivity.class.getCanonicalName(), TitleBGColor.WHITE );
        titleBGColorHashMap.put(WXEntryActivity.class.getCanonicalName(), TitleBGColor.WHITE );
        titleBGColorHashMap.put(SecondWebActivity.class.getCanonicalName(), TitleBGColor.WHITE );
        titleBGColorHashMap.put(LoginActivity.class.getCanonicalName(), TitleBGColor.WHITE );
        titleBGColorHashMap.put(VoiceCenterActivity.class.getCanonicalName(), TitleBGColor.WHITE );
        titleBGColorHashMap.put(IjkVideoActivity.class.getCanonicalName(), TitleBGColor.WHITE );
        titleBGColorHashMap.put(SingleLessonActivity.class.getCanonicalName(), TitleBGColor.WHITE );
        titleBGColorHashMap.put(HomeWorkActivity.class.getCanonicalName(), TitleBGColor.WHITE );
        titleBGColorHashMap.put(AIPrepareLessonActivity.class.getCanonicalName(), TitleBGColor.WHITE );
        titleBGColorHashMap.put(WebViewWhiteTitleActivity.class.getCanonicalName(), TitleBGColor.WHITE );
        titleBGColorHashMap.put(TeacherQAClassListActivity.class.getCanonicalName(), TitleBGColor.WHITE );
        titleBGColorHashMap.put(TeacherNotAnswerActivity.class.getCanonicalName(), TitleBGColor.WHITE );
        titleBGColorHashMap.put(TeacherAnsweredListActivity.class.getCanonicalName(), TitleBGColor.WHITE );
        titleBGColorHashMap.put(TeacherAnsweredRecordActivity.class.getCanonicalName(), TitleBGColor.WHITE );
        titleBGColorHashMap.put(AnswerDetailActivity.class.getCanonicalName(), TitleBGColor.WHITE );
        titleBGColorHashMap.put(QAOnLineActivity.class.getCanonicalName(), TitleBGColor.WHITE);
        titleBGColorHashMap.put(QRCodeLoginActivity.class.getCanonicalName(), TitleBGColor.WHITE);
        titleBGColorHashMap.put(AIEssayInfoActivity.class.getCanonicalName(), TitleBGColor.WHITE );
        titleBGColorHashMap.put(ForgetPWDActivity.class.getCanonicalName(), TitleBGColor.WHITE);
        titleBGColorHashMap.put(LoginActivity.class.getCanonicalName(), TitleBGColor.WHITE);
        titleBGColorHashMap.put(ChangePWDActivity.class.getCanonicalName(), TitleBGColor.WHITE);
        titleBGColorHashMap.put(NewPasswordActivity.class.getCanonicalName(), TitleBGColor.WHITE );
        titleBGColorHashMap.put(CheckOldPswActivity.class.getCanonicalName(), TitleBGColor.WHITE );
        titleBGColorHashMap.put(HomeCommunicationActivity.class.getCanonicalName(), TitleBGColor.WHITE );
        titleBGColorHashMap.put(CommunicationEditActivity.class.getCanonicalName(), TitleBGColor.WHITE );
        titleBGColorHashMap.put(AccountAppealingResultActivity.class.getCanonicalName(), TitleBGColor.WHITE );
        titleBGColorHashMap.put(AccountAppealingActivity.class.getCanonicalName(), TitleBGColor.WHITE );
        titleBGColorHashMap.put(VideoListActivity.class.getCanonicalName(), TitleBGColor.WHITE );
        titleBGColorHashMap.put(DoubleTeacherExpiredActivity.class.getCanonicalName(), TitleBGColor.WHITE );
        titleBGColorHashMap.put(TextCommentActivity.class.getCanonicalName(), TitleBGColor.WHITE);
        titleBGColorHashMap.put(HighlightsActivity.class.getCanonicalName(), TitleBGColor.WHITE);
        titleBGColorHashMap.put(SecondDegradeActivity.class.getCanonicalName(), TitleBGColor.WHITE);

        // These keys are not class names, so initView's lookup by activity class never matches
        // them.
        rnTitleBGColorHashMap.put("AIEssayHelp",TitleBGColor.WHITE);
        rnTitleBGColorHashMap.put("AiCompositionChangeList",TitleBGColor.WHITE);
        rnTitleBGColorHashMap.put("ParagraphEdit",TitleBGColor.WHITE);

    }

    /**
     * Removes the current bar from its parent, inflates the white layout into that parent at the
     * same top slot, switches the status bar to light mode and re-resolves the children. The
     * current bar must exist and have a ViewGroup parent, or the cast or removeView call fails.
     */
    public void changeToWhiteTitleLayout(){
        ViewGroup parent = (ViewGroup) title.getParent();
        parent.removeView(title);
        // Passing the parent with attachToRoot false gives the new root layout params from that
        // parent without adding it yet. The explicit addView below adds it at a chosen index.
        View viewNavigation = LayoutInflater.from(activity).inflate(R.layout.titlelayout_white_bg,parent,false);
        // Index 0 makes the new bar the parent's first child.
        parent.addView(viewNavigation,0);
        title = viewNavigation;
        StatusBarUtil.setLightMode(activity);
        // Without this call, the fields would still refer to views of the removed bar. The new
        // layout must reuse the same ids for the lookups to find anything.
        initView();

    }

    /**
     *  改变为 tab 布局
     */
    public void changeTitleToTablayout(){
        // Throws NullPointerException if the current layout has no tab_main_title view.
        findViewById(R.id.tab_main_title).setVisibility(View.VISIBLE);
        tv_title_text.setVisibility(View.GONE);
    }

    /**
     * Clears the bar background so the content behind shows through, and turns the title text
     * white. It sets the white circular arrow as the left icon's background, leaving its image
     * resource unchanged.
     */
    public void transparentDarkMode(){

        title.setBackground(null);
        tv_title_text.setTextColor(Color.WHITE);
        iv_title_left.setBackgroundResource(R.mipmap.back_arrow_circle_white);
    }

    /**
     * Returns the live static map, not a copy. Entries a caller adds or removes change the height
     * check in initView for every later controller.
     */
    public static HashMap<String,TitleBGColor> getTitleBGColorHashMap() {
        return titleBGColorHashMap;
    }
    public static HashMap<String,TitleBGColor> getRnTitleBGColorHashMap() {
        return rnTitleBGColorHashMap;
    }

    public ImageView getIv_title_left() {
        return iv_title_left;
    }

    /**
     * Finds the bar by the id title from the other R class, then runs initView. If that id is
     * absent, the height sizing is skipped, but the child lookups still run.
     */
    public TitleController(Activity activity) {
        this.activity = activity;
        this.title = findViewById(com.renvitix.plog.R.id.title);
        initView();
    }
    // 这些机型(品牌+型号)上，白色标题页面的 title 高度不再加上状态栏高度
    protected static final ArrayList<String> strangeStatusPhone = new ArrayList<>() ;
    static {
        // Matched against Build.BRAND + Build.MODEL joined with no separator. For example, brand
        // "vivo" and model "vivo X7" form "vivovivo X7".
        strangeStatusPhone.add("vivovivo X7");
        strangeStatusPhone.add("OPPOOPPO R9tm");
    }
    /**
     * Sets the bar height, then caches the child views.
     */
    private void initView(){
        if (title!=null&&activity!=null) {

            // Both tests must pass. A listed device on a page missing from the white map, or an
            // unlisted device on a white page, still gets 46dp plus the status bar height. On a
            // listed device with a white page the bar is 46dp only.
            if (strangeStatusPhone.contains(Build.BRAND + Build.MODEL)
                    && getTitleBGColorHashMap().containsKey(activity.getClass().getCanonicalName())) {
                title.getLayoutParams().height = ViewUtil.dp2px(46);
            } else {
                title.getLayoutParams().height = ViewUtil.dp2px(46) + ViewUtil.getStatusBarHeight();
            }
        }
        // The null check above guards only the sizing. These lookups go through the activity, so a
        // null activity would throw here.
        iv_title_left = (ImageView) findViewById(R.id.iv_title_left);
        if (iv_title_left!=null){
            // Forced visible each time this runs, including after a layout swap.
            iv_title_left.setVisibility(View.VISIBLE);
            iv_title_left.setOnClickListener(this);
        }
        tv_title_text = (TextView) findViewById(R.id.tv_title_text);
        tv_subtitle = (TextView)findViewById(R.id.tv_subtitle);
        iv_title_right = (ImageView)findViewById(R.id.iv_title_right);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_navigate_cover = (TextView) findViewById(R.id.tv_navigate_cover);
        rlTitle= (RelativeLayout) findViewById(R.id.ll_navigate_main);
    }
    /**
     * Searches the activity's whole view hierarchy, not just the bar, so a view elsewhere with the
     * same id can be returned.
     */
    public View findViewById(int id){
       return activity.findViewById(id);
    }

    /**
     * 设置 通用 title
     * @param leftIconRes 左侧icon的资源id
     * @param contentText 标题
     * @param subTitle    副标题
     * @param rightText   右侧文字
     * @param rightIcon   右侧icon资源id
     */
    protected void setTitleBar(int leftIconRes,String contentText,String subTitle,String rightText,int rightIcon){
        title.setVisibility(View.VISIBLE);
        if (leftIconRes>0){
            iv_title_left.setVisibility(View.VISIBLE);
            iv_title_left.setImageResource(leftIconRes);
        }else {
            iv_title_left.setVisibility(View.GONE);
        }
        tv_title_text.setText(contentText);
        if(TextUtils.isEmpty(subTitle)){
            tv_subtitle.setVisibility(View.GONE);
        }else {
            tv_subtitle.setVisibility(View.VISIBLE);
            tv_subtitle.setText(subTitle);

        }
        if (TextUtils.isEmpty(rightText)){
            tv_right.setVisibility(View.GONE);
            if (rightIcon>0) {
                iv_title_right.setVisibility(View.VISIBLE);
                iv_title_right.setImageResource(rightIcon);
            }else {
                iv_title_right.setVisibility(View.GONE);
            }
        }else {
            tv_right.setVisibility(View.VISIBLE);
            iv_title_right.setVisibility(View.GONE);
            tv_right.setText(rightText);
        }
        // Runs last so an override sees the final subtitle visibility. The flag is true exactly
        // when the subtitle was shown.
        adjustTitleBarHeight(!TextUtils.isEmpty(subTitle));
    }
    /**
     *  设置title, 隐藏副标题
     */
    public  void setTitleText(String contentText){
        if (title!=null) {
            title.setVisibility(View.VISIBLE);
        }

        if (tv_subtitle!=null){
            tv_subtitle.setVisibility(View.GONE);
        }

        if (tv_title_text!=null){
            tv_title_text.setText(contentText);
        }
    }

    /**
     * 调整 title 高度的钩子，默认不做处理
     */
    public void adjustTitleBarHeight(boolean havaSubTitle){

    }

    /**
     * 设置右边的文字按钮
     */
    public void setRightTitleText(String contentText,View.OnClickListener listener){
        // Text and icon share the right slot, so showing one hides the other.
        tv_right.setVisibility(View.VISIBLE);
        iv_title_right.setVisibility(View.GONE);
        tv_right.setText(contentText);
        tv_right.setOnClickListener(listener);
        // Passes 8dp, converted to pixels, to ViewUtil.setTouchDelegate for the text button.
        ViewUtil.setTouchDelegate(tv_right, ViewUtil.dp2px(8));
    }
    /**
     * 设置右边的文字按钮
     */
    public void setRightTitleText(int backgroundRes,String contentText,View.OnClickListener listener){
        // The background, white 12dp text and fixed 48 by 28dp size stay on tv_right. Later calls
        // to the other overloads do not reset them.
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setBackgroundResource(backgroundRes);
        iv_title_right.setVisibility(View.GONE);
        tv_right.setText(contentText);
        tv_right.setTextColor(Color.WHITE);
        tv_right.setTextSize(TypedValue.COMPLEX_UNIT_DIP,12);
        tv_right.setOnClickListener(listener);
        ViewGroup.LayoutParams layoutParams = tv_right.getLayoutParams();
        layoutParams.width = TypeValue.dp2px(48);
        layoutParams.height = TypeValue.dp2px(28);
        tv_right.setLayoutParams(layoutParams);
        ViewUtil.setTouchDelegate(tv_right, ViewUtil.dp2px(8));
    }
    /**
     * Sets no listener, so any listener attached earlier stays active.
     */
    public void setRightTitleText(String contentText){
        tv_right.setVisibility(View.VISIBLE);
        iv_title_right.setVisibility(View.GONE);
        tv_right.setText(contentText);
    }
    /**
     * 设置右边的图标（只有一个）
     */
    public void setRightTitleImageView(int resRightIcon,View.OnClickListener listener){
        // Hides the text button because the icon replaces it in the shared right slot.
        tv_right.setVisibility(View.GONE);
        iv_title_right.setVisibility(View.VISIBLE);
        ViewUtil.setTouchDelegate(iv_title_right, TypeValue.dp2px(6));
        iv_title_right.setOnClickListener(listener);
        iv_title_right.setImageResource(resRightIcon);
    }
    /**
     * Looks the second icon up on every call instead of caching it. Layouts without it are
     * silently ignored.
     */
    public void setRightSecondIconListener(View.OnClickListener listener){
        ImageView ivTitleRightSecond = (ImageView) findViewById(R.id.iv_title_right_second);
        if (ivTitleRightSecond!=null ) {
            ivTitleRightSecond.setVisibility(View.VISIBLE);
            ivTitleRightSecond.setOnClickListener(listener);
        }
    }
    public void hideRightSecondIcon(){
        ImageView ivTitleRightSecond = (ImageView) findViewById(R.id.iv_title_right_second);
        if (ivTitleRightSecond!=null ) {
            ivTitleRightSecond.setVisibility(View.GONE);
        }
    }
    /**
     * Changes the icon only when it is GONE, so an INVISIBLE icon stays invisible.
     */
    public void showRightSecondIcon(){
        ImageView ivTitleRightSecond = (ImageView) findViewById(R.id.iv_title_right_second);
        if (ivTitleRightSecond!=null ) {
            if (ivTitleRightSecond.getVisibility() == View.GONE) {
                ivTitleRightSecond.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 获取 标题的textview
     */
    public TextView getTv_title_text() {
        return tv_title_text;
    }

    /**
     * 获取副标题
     */
    public TextView getTv_subtitle() {
        return tv_subtitle;
    }

    public ImageView getIv_title_right() {
        return iv_title_right;
    }
    public TextView getTv_right() {
        return tv_right;
    }

    public RelativeLayout getRlTitle() {
        return rlTitle;
    }


    public TextView getTv_navigate_cover() {
        return tv_navigate_cover;
    }

    /**
     * Returns the current bar. After changeToWhiteTitleLayout this is a different view, so a
     * reference taken earlier points at the detached bar.
     */
    public View getTitle() {
        return title;
    }

    /**
     * Compares by reference. In this class only the left icon is given this listener, so any other
     * view passed in does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v==iv_title_left){//点击左边按钮
            activity.onBackPressed();
        }
    }
}
