/*
 * Translates screens into the page and click ids used for statistics, through three lookup maps.
 * Native screens are keyed by canonical class name, sometimes with a suffix constant appended to
 * tell modes of one class apart. Web pages are keyed by name from a JSON asset that is loaded on
 * first use. Screens addressed by a ConstantsRN string have a map of their own. The native and
 * string maps are filled in static initializers when the class loads, while getWebPageId builds
 * the web map lazily. Lookups that miss return null, but null or empty input to the two string
 * lookups returns an empty string.
 */
package com.soldador.application;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.easefun.polyvsdk.demo.IjkVideoActivity;
import com.soldador.schoolmaster.ui.MasterHomeActivity;
import com.soldador.schoolmaster.ui.SCourseCalendarActivity;
import com.soldador.schoolmaster.ui.SSettingActivity;
import com.soldador.schoolmaster.ui.data.DataFragment;
import com.soldador.schoolmaster.ui.home.MasterHomeFragment;
import com.soldador.schoolmaster.ui.mine.MasterMineFragment;
import com.soldador.schoolmaster.ui.mine.OperateHelpActivity;
import com.soldador.schoolmaster.ui.school.SchoolFragment;
import com.soldador.teacherapp.LessonFeedbackEditActivity;
import com.soldador.teacherapp.MessageActivity;
import com.soldador.teacherapp.beikefunction.MyDownLoadDetailListActivity;
import com.soldador.teacherapp.beikefunction.MyDownLoadListActivity;
import com.soldador.teacherapp.beikefunction.PDFOnlineLoadingActivity;
import com.soldador.teacherapp.beikefunction.PPTH5WebViewActivity;
import com.soldador.teacherapp.beikefunction.ReadTestZhentiActivity;
import com.soldador.teacherapp.beikefunction.ZipLoading;
import com.soldador.teacherapp.correcthomework.CorrectActivity;
import com.soldador.teacherapp.correcthomework.CorrectFactorInfoActivity;
import com.soldador.teacherapp.correcthomework.CorrectResultActivity;
import com.soldador.teacherapp.correcthomework.EditorPaintActivity;
import com.soldador.teacherapp.correcthomework.EnglishLessonDetailActivity;
import com.soldador.teacherapp.correcthomework.LessonDetailActivity;
import com.soldador.teacherapp.correcthomework.LessonListActivity;
import com.soldador.teacherapp.doubleteacher.ClassRoomDataActivity;
import com.soldador.teacherapp.doubleteacher.PerformanceAppraisalActivity;
import com.soldador.teacherapp.doubleteacher.QRCodeReaderActivity;
import com.soldador.teacherapp.doubleteacher.SingleLessonActivity;
import com.soldador.teacherapp.grade.ClassCommunicationActivity;
import com.soldador.teacherapp.grade.ClassDetailActivity;
import com.soldador.teacherapp.grade.StudentDetailActivity;
import com.soldador.teacherapp.hy.SecondWebActivity;
import com.soldador.teacherapp.hy.ShowVideoActivity;
import com.soldador.teacherapp.hy.WebViewActivity;
import com.soldador.teacherapp.loading.SplashingActivity;
import com.soldador.teacherapp.login.ChangePWDActivity;
import com.soldador.teacherapp.login.ForgetPWDActivity;
import com.soldador.teacherapp.login.LoginActivity;
import com.soldador.teacherapp.main.NAHomeFragmentV2;
import com.soldador.teacherapp.main.NAMineFragment;
import com.soldador.teacherapp.main.NAStudyInfoFragment;
import com.soldador.teacherapp.main.PrepareLessonsFragment;
import com.soldador.teacherapp.mysetting.CheckOldPswActivity;
import com.soldador.teacherapp.mysetting.NewPasswordActivity;
import com.soldador.teacherapp.mysetting.SettingActivity;
import com.soldador.teacherapp.share.ShareHomeworkActivity;
import com.soldador.teacherapp.share.ShareHwkPreviewActivity;
import com.soldador.teacherapp.voice.StudentListActivity;
import com.soldador.teacherapp.voice.VoiceCenterActivity;
import com.soldador.teacherapp.wxapi.WXEntryActivity;
import com.solvadex.utils.LOGGER;

import java.io.InputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 统计埋点页面 ID 字典
 */

public class StatisticsDictionary {
    /**
     * Suffix values appended to a canonical class name to form a map key; the same "1", "2" and
     * "3" are reused across classes, so a suffix only means something together with the class it
     * follows.
     */
    public static final String IjkVideoActicity_SPOKEN_LESSON="1";//口语的课前预习
    public static final String IjkVideoActicity_LIVE_CLASS="2";//主播的直播课堂
    public static final String IjkVideoActicity_AI_CLASS="3";//大数据的AI智能课堂
    public static final String PPTH5WebViewActivity_LESSON_PPT="1";//H5 跳转 课前预习
    public static final String PPTH5WebViewActivity_ONLINE_TEACHER="2";//H5 跳转 上课播放
    /**
     * These two equal the suffixes "2" and "1" used for the VoiceCenterActivity keys, so passing
     * them to getNativePageId(VoiceCenterActivity.class, ...) reaches at_homework_OralEng_ItemDtl
     * and at_homework_OralEng_StuDtl respectively.
     */
    public static final String at_homework_OralEng_ItemDtl = "2";
    public static final String at_homework_OralEng_StuDtl = "1";

    /**
     * Click event ids, each with the same text as its constant name; as compile-time constants
     * they are read through the class name, with no instance needed.
     */
    public class ClickId {
        //                at_csvideo_play  播放
//                at_csvideo_pause  暂停
//                at_csvideo_end   播放结束
        public static final String at_csvideo_play = "at_csvideo_play";
        public static final String at_csvideo_pause = "at_csvideo_pause";
        public static final String at_csvideo_end = "at_csvideo_end";
        public static final String at_RankPrvw_Share = "at_RankPrvw_Share";
        public static final String at_LrnSt_Card = "at_LrnSt_Card";//点卡片 学习情况
        public static final String at_LrnSt_HmwkAvg = "at_LrnSt_HmwkAvg";//点卡片-班级平均作业完成率详情入口
        public static final String at_LrnSt_iClkRate = "at_LrnSt_iClkRate";//点击卡片- 平均互动点击率详情入口
        public static final String at_LrnSt_HmwkSub = "at_LrnSt_HmwkSub";//点击班级作业提交次数 进入提交统计
        public static final String at_LrnSt_Bar = "at_LrnSt_Bar";//点击进度条 学习情况

        public static final String renew_token = "renew_token";//被踢/有新登录
        public static final String crm_expired = "crm_expired";//试用到期
        public static final String at_anypage_kickout = "at_anypage_kickout";//被踢/有新登录
        public static final String at525_ShareInvCode = "at525_ShareInvCode";//邀请码分享

        //点击播放原音
        public static final String at_homework_OralEng_StuDtl_PlayOri = "at_homework_OralEng_StuDtl_PlayOri";//语音播放原音
        public static final String at_homework_OralEng_StuDtl_PlayRpt = "at_homework_OralEng_StuDtl_PlayRpt";//语音播放录音
        public static final String at_homework_OralEng_ItemDtl_PlayOri = "at_homework_OralEng_ItemDtl_PlayOri";
        /**
         * The private constructor keeps other classes from creating instances of this holder.
         */
        private ClickId() {
        }

        public static final String at_TaPerf_MainData_Readme = "at_TaPerf_MainData_Readme";
        public static final String at_TaPerf_MainData_Service = "at_TaPerf_MainData_Service";
        public static final String at_TaPerf_MainData_Submit = "at_TaPerf_MainData_Submit";
        public static final String at_TaPerf_MainData_Correct = "at_TaPerf_MainData_Correct";
    }
    /**
     * Keyed by canonical class name, or by canonical name plus a suffix; a class registered only
     * with suffixes, such as IjkVideoActivity, has no plain entry, so the one-argument lookup
     * returns null for it.
     */
    private static Map<String, String> nativePageDictionary = new HashMap<String, String>();

    static {
        nativePageDictionary.put(SplashingActivity.class.getCanonicalName(), "at_SplashScreen");
        nativePageDictionary.put(WebViewActivity.class.getCanonicalName(), "at_CampaignPage");
        nativePageDictionary.put(LoginActivity.class.getCanonicalName(), "at1");
        nativePageDictionary.put(NewPasswordActivity.class.getCanonicalName(), "at5");
        // Two classes may share one page id, as here with at5; the map only needs unique keys.
        nativePageDictionary.put(ChangePWDActivity.class.getCanonicalName(), "at5");
        nativePageDictionary.put(CheckOldPswActivity.class.getCanonicalName(), "at108");
        nativePageDictionary.put(ForgetPWDActivity.class.getCanonicalName(), "at4");
        nativePageDictionary.put(NAHomeFragmentV2.class.getCanonicalName(), "at_Home");
        nativePageDictionary.put(NAMineFragment.class.getCanonicalName(), "at_Mine");
        nativePageDictionary.put(NAStudyInfoFragment.class.getCanonicalName(), "at_LrnSt");
        nativePageDictionary.put(QRCodeReaderActivity.class.getCanonicalName(), "at112");
        nativePageDictionary.put(ClassRoomDataActivity.class.getCanonicalName(), "at113");
        nativePageDictionary.put(SingleLessonActivity.class.getCanonicalName(), "at114");
        nativePageDictionary.put(MessageActivity.class.getCanonicalName(), "at201");
        nativePageDictionary.put(SecondWebActivity.class.getCanonicalName(), "at_message_url");
        nativePageDictionary.put(EnglishLessonDetailActivity.class.getCanonicalName(), "at_homework_english");
        nativePageDictionary.put(CorrectActivity.class.getCanonicalName(), "at_homework_correct");
        nativePageDictionary.put(CorrectFactorInfoActivity.class.getCanonicalName(), "at_homework_correct_errortype");
        nativePageDictionary.put(CorrectResultActivity.class.getCanonicalName(), "at_homework_correct_result");
        nativePageDictionary.put(LessonDetailActivity.class.getCanonicalName(), "at_homework_correct_detail");
        nativePageDictionary.put(LessonListActivity.class.getCanonicalName(), "at_homework_correct_lessonList");
        // Example: VoiceCenterActivity's canonical name with "1" appended is the key for
        // at_homework_OralEng_StuDtl, found by getNativePageId(VoiceCenterActivity.class, "1").
        nativePageDictionary.put(VoiceCenterActivity.class.getCanonicalName() + IjkVideoActicity_SPOKEN_LESSON, "at_homework_OralEng_StuDtl");
        nativePageDictionary.put(VoiceCenterActivity.class.getCanonicalName() + IjkVideoActicity_LIVE_CLASS, "at_homework_OralEng_ItemDtl");
        nativePageDictionary.put(StudentListActivity.class.getCanonicalName(), "at_homework_OralEng_Dist");
        nativePageDictionary.put(EditorPaintActivity.class.getCanonicalName(), "at_Paint");
        nativePageDictionary.put(PrepareLessonsFragment.class.getCanonicalName(), "at301");
        nativePageDictionary.put(PDFOnlineLoadingActivity.class.getCanonicalName(), "at303");

        //H5 互动课件 课前预习
        nativePageDictionary.put(PPTH5WebViewActivity.class.getCanonicalName()+StatisticsDictionary.PPTH5WebViewActivity_LESSON_PPT,"at302");
        nativePageDictionary.put(ReadTestZhentiActivity.class.getCanonicalName(), "at306");
        //H5 互动课件 上课旁听
        nativePageDictionary.put(PPTH5WebViewActivity.class.getCanonicalName()+StatisticsDictionary.PPTH5WebViewActivity_ONLINE_TEACHER,"at302");

        nativePageDictionary.put(IjkVideoActivity.class.getCanonicalName()+IjkVideoActicity_SPOKEN_LESSON, "at304");
        nativePageDictionary.put(IjkVideoActivity.class.getCanonicalName()+IjkVideoActicity_LIVE_CLASS, "at305");
        // Traced: getNativePageId(IjkVideoActivity.class, IjkVideoActicity_AI_CLASS) looks up the
        // canonical name followed by "3" and returns JSD_190.
        nativePageDictionary.put(IjkVideoActivity.class.getCanonicalName()+IjkVideoActicity_AI_CLASS, "JSD_190");


        nativePageDictionary.put(MyDownLoadDetailListActivity.class.getCanonicalName(), "at104");
        nativePageDictionary.put(MyDownLoadListActivity.class.getCanonicalName(), "at103");
        // An empty string is stored here, so this lookup returns "" rather than the null returned
        // for unregistered classes.
        nativePageDictionary.put(ZipLoading.class.getCanonicalName(), "");
        nativePageDictionary.put(ShareHomeworkActivity.class.getCanonicalName(), "at_RankPrvw");
        nativePageDictionary.put(ShareHwkPreviewActivity.class.getCanonicalName(), "at_RankPrvw");
        nativePageDictionary.put(SettingActivity.class.getCanonicalName(), "at107");
        nativePageDictionary.put(ClassCommunicationActivity.class.getCanonicalName(), "at109");
        nativePageDictionary.put(ClassDetailActivity.class.getCanonicalName(), "at110");
        nativePageDictionary.put(StudentDetailActivity.class.getCanonicalName(), "at111");
        nativePageDictionary.put(PerformanceAppraisalActivity.class.getCanonicalName(),"at_TaPerf_MainData");

        nativePageDictionary.put(MasterHomeActivity.class.getCanonicalName(), "ah_homepage");
        nativePageDictionary.put(SCourseCalendarActivity.class.getCanonicalName(), "ah_ctscalendar");
        nativePageDictionary.put(SSettingActivity.class.getCanonicalName(), "ah_sz");

        //school master
        nativePageDictionary.put(MasterHomeFragment.class.getCanonicalName(), "ah_newhomepage");
        nativePageDictionary.put(DataFragment.class.getCanonicalName(), "ah_sj");
        nativePageDictionary.put(SchoolFragment.class.getCanonicalName(), "ah_bx");
        nativePageDictionary.put(MasterMineFragment.class.getCanonicalName(), "ah_wd");
        nativePageDictionary.put(OperateHelpActivity.class.getCanonicalName(), "ah_wdyygw");
        nativePageDictionary.put(WXEntryActivity.class.getCanonicalName(), "at6");
        nativePageDictionary.put(ShowVideoActivity.class.getCanonicalName(), "at_PlayCourseVideo");
        nativePageDictionary.put(LessonFeedbackEditActivity.class.getCanonicalName(), "at_DualTA_Feedback");


    }

    /**
     * Looks up the bare canonical name; a class with a null canonical name, such as an anonymous
     * class, gives a null key that finds no entry, and a null clazz throws NullPointerException.
     */
    public static String getNativePageId(Class clazz) {
        String className = clazz.getCanonicalName();
        return nativePageDictionary.get(className);
    }
    /**
     * Joins name and suffix without a separator, so the suffix must match the registered text
     * exactly; a null appendText becomes the text "null" in the key and finds nothing.
     */
    public static String getNativePageId(Class clazz,String appendText) {
        String className = clazz.getCanonicalName();
        return nativePageDictionary.get(className+appendText);
    }

    /**
     * One entry of the pad.json asset; the JSON parser fills the private fields through these
     * setters, and getWebPageId uses only name as the key and pad as the value.
     */
    static class PadBean implements Serializable {
        private String name;
        private String pad;
        private String title;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPad() {
            return pad;
        }

        public void setPad(String pad) {
            this.pad = pad;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Stays null until the first getWebPageId call with a non-empty page, which builds it once;
     * later calls reuse it even if loading failed.
     */
    private static Map<String, String> webPageDictionary;

    public static String getWebPageId(String page) {
        if (TextUtils.isEmpty(page)) {
            return "";
        }
        // Once assigned, the map is never rebuilt, so a read or parse failure leaves it empty or
        // partly filled for the life of the process and every later lookup misses.
        if (webPageDictionary == null) {
            webPageDictionary = new HashMap<>();
            try {
                InputStream inputStream = WeexApplication.getApplication().getAssets().open("pad.json");
                // Sizes the buffer from available() and reads the asset in one call before
                // decoding it as UTF-8.
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                inputStream.close();
                String json = new String(buffer, "utf-8");
                // The asset is parsed as a JSON array of objects with name and pad fields; a null
                // list or null element is skipped, and a repeated name keeps the pad of its last
                // occurrence.
                List<PadBean> beanList = JSON.parseArray(json, PadBean.class);
                if (beanList != null) {
                    for (PadBean bean : beanList) {
                        if (bean != null) {
                            webPageDictionary.put(bean.name, bean.pad);
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception is logged and swallowed, so the method still returns a plain
                // lookup result instead of throwing.
                LOGGER.log(StatisticsDictionary.class.getSimpleName(), e);
            }
        }
        // Returns null when the page name was not in the asset.
        return webPageDictionary.get(page);
    }

    /**
     * Filled once when the class loads; its keys are ConstantsRN values, not constant names.
     */
    private static Map<String, String> rnPageDictionary;

    static {
        rnPageDictionary = new HashMap<>();
        rnPageDictionary.put(ConstantsRN.STUDYING_CONDITION, "at_ClassLrn");
        rnPageDictionary.put(ConstantsRN.TEACHER_CLASS_LIST, "at_TAtask_ClassList");
        rnPageDictionary.put(ConstantsRN.DOUBLE_TEACH_TASK, "at_TAtask_TodoList");
        rnPageDictionary.put(ConstantsRN.VIDEO_DETAIL, "at_DualT-PrepL");
        rnPageDictionary.put(ConstantsRN.VIDEO_PAGE, "at_MyCourseVideo");
        rnPageDictionary.put(ConstantsRN.VIDEO_LINK_INPUT, "at_UploadUrl");
        rnPageDictionary.put(ConstantsRN.TEXT_COMMENT, "at_HwComment");
        rnPageDictionary.put(ConstantsRN.ASSISTANT_FEEDBACK, "at_LecViewFeedback");
        rnPageDictionary.put(ConstantsRN.FOREIGN_TEACHER_1_V_1, "at_OFT");
        // ConstantsRN.ACTV_LESSON holds ArrangeZuoye, so that string is the key for at_ActvLesson.
        rnPageDictionary.put(ConstantsRN.ACTV_LESSON, "at_ActvLesson");
    }

    /**
     * Empty or null input returns "", while a name absent from the map, such as
     * ConstantsRN.AIEssayHelp, returns null, so callers see two different miss values.
     */
    public static String getRnPageId(String page) {
        if (TextUtils.isEmpty(page)) {
            return "";
        }
        return rnPageDictionary.get(page);
    }
}
