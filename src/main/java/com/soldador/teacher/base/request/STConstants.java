/*
 * Holds the app's server endpoints as mutable static strings, along with the login token cache.
 * changeBaseURL picks a set of host roots from a build flavor name, copies them into the public
 * BASEURL fields and the update-server setting, then calls changeUrl. changeUrl builds each
 * endpoint by appending a fixed path to one of those roots. Because each endpoint is a
 * concatenation made at that moment, it is null until changeBaseURL has run, and it must be
 * rebuilt by calling changeBaseURL again whenever the roots change. The token methods keep the
 * inherited Token field in memory and mirror it under the SPHelper key TOKEN.
 */
package com.soldador.teacher.base.request;

import android.text.TextUtils;

import com.soldador.teacher.base.utils.sphelper.SPHelper;
import com.solvadex.base.GSBaseConfigManager;
import com.solvadex.base.GSBaseConstants;

/**
 * Abstract and made only of static members, so it works as a namespace rather than something to
 * instantiate; the Token field read and written by the token methods comes from GSBaseConstants.
 */
public abstract class STConstants extends GSBaseConstants {

    /**
     * Defaults to the text of an empty JSON object; nothing in this class reassigns it, so any
     * other value comes from code writing the public field.
     */
    public static String mPageParam = "{}";

    /**
     * Root for the passport login, logout, refresh, QR-login and validation-code endpoints; it is
     * set from CONFIG_BASEURL_ACCOUNT by changeBaseURL and is null before that call.
     */
    public static String BASEURL_ACCOUNT;
    /**
     * Root for most endpoints built in changeUrl; it receives CONFIG_BASEURL_MSG rather than a
     * config value of its own name.
     */
    public static String BASEURL_TEACHER;
    /**
     * Copied from CONFIG_BASEURL_DOUB; changeUrl appends no path to it, so readers get the bare
     * root.
     */
    public static String BASEURL_DOUB;
    /**
     * Root for the interactweb group-in-class and topic endpoints and for the hope dataDocking
     * endpoint.
     */
    public static String BASEURL_DATIQI;
    /**
     * Full WebSocket address ending in /websocket, used whole rather than as a prefix; its scheme
     * is wss or ws depending on the flavor.
     */
    public static String BASEURL_WS;

    /**
     * The CONFIG fields are private staging copies written by the switch cases and read only in
     * changeBaseURL, so a flavor string that matches no case leaves whatever an earlier call
     * stored, or null on the first call.
     */
    private static String CONFIG_BASEURL_KEJIAN;
    private static String CONFIG_BASEURL_DOUB;
    private static String CONFIG_BASEURL_DATIQI;
    private static String CONFIG_BASEURL_MSG;
    private static String CONFIG_BASEURL_ACCOUNT;
    private static String CONFIG_BASEURL_UPDATE;
    private static String CONFIG_BASEURL_WS;

    //获取云服务token
    public static String ai_obtainToken;

    //上课提醒
    public static String POST_WAGE_PUSH_DATA;

    /**
     * Built on BASEURL_DATIQI under hope/api, while the other lesson endpoints hang off
     * BASEURL_TEACHER.
     */
    public static String POST_FACETEACH_LESSON_CONFIRM;

    //修改密码及验证码校验
    public static String POST_RESETPSW_DO;
    /**
     * POST_RESETPSW_DO and POST_RESETPSW point at the same updatePassword path, one with the .do
     * suffix and one without; the two verify-code endpoints exist only in the .do form.
     */
    public static String POST_RESETPSW;
    public static String POST_REQUESTVERIFYCODE;
    public static String POST_VERIFYCODE;
    //推送绑定/解绑设备
    public static String POST_BIND_DEVICETOKEN;
    /**
     * Pairs with POST_BIND_DEVICETOKEN: report registers the device token and remove drops it,
     * both under api/userdevice.
     */
    public static String POST_UNBIND_DEVICETOKEN;
    //消息中心数据
    public static String POST_MSG_LISTDATA;

    //云服务出现踢人操作
    public static String KICK_OUT;
    //选择公开课教师版页面地址
    public static String SELECT_COURSE_LIST;

    //上下班打卡
    public static String GET_PUNCH_CARD_DATA;

    //英语单词擦手势上报
    public static String POST_SHAREWORD;

    //课程切换
    public static String getSubjectGradePeriodClassList;

    //营地课程场景生成签名
    public static String getCoursewareSign;

    public static String mySetting_isLoveSchool;

    public static String home_userAuthority;

    public static String customerFeedBack_getToken;
    //营地ai课程-AI视频列表
    public static String getAIVideo;
    //营地ai课程-AI备课课表列表
    public static String getAILessonList;
    //营地ai课程-AI备课马上备课(视频缓存，下载)
    public static String getAIBeiKeStatus;

    //AI开窗
    public static String threeClassOpenWindow;
    public static String AIOpenWindow;
    //获取课程信息
    public static String getCorrectResult;
    //课程列表
    public static String getLessonList;
    //按课程获取学生提交人数
    public static String getCorrectStatisticalData;
    //学生作业及批改
    public static String studentHomeworkAnswerList;
    //提交老师批改及评语 仅仅只是提交,不用每批改一次提交一次
    public static String correctHomework;
    //英语部习题统计分析接口
    public static String getClassStatisticalData;
    //上传图片至七牛
    public static String teacherImage;
    //我的继续学习列表
    public static String learning_getClassList;
    public static String share_shareInfo;

    //消息中心世纪科普
    public static String usermessage_list;
    //未读消息个数
    public static String usermessage_getUnReadMsgNum;

    public static String usermessage_readMsg;
    public static String record_assistantList;
    public static String dtAssess_perMonth;

    /**
     * 大题辅导-习题统计
     */
    public static String englishHomework_getQuestionStatisticalData;
    /**
     * 大题辅导-单题批改统计
     */
    public static String englishHomework_getAnswerResultByRank;
    /**
     * 大题辅导-批改
     */
    public static String englishHomework_studentTopicInfoList;

    /**
     * home_moduleList sits under a v1/api prefix while banner_getData keeps a .do suffix; both are
     * built on BASEURL_TEACHER.
     */
    public static String home_moduleList;
    public static String banner_getData;

    //==========验证码登录===============
    public static String POST_GET_USER_AXX_CODE;
    /**
     * This login endpoint and the five after it use BASEURL_ACCOUNT with the surrogates prefix,
     * while POST_GET_USER_AXX_CODE above is assigned a fixed absolute address.
     */
    public static String POST_LOGIN_PASSPORT;
    public static String POST_LOGOUT_PASSPORT;
    public static String POST_REFRESH_PASSPORT;
    public static String validate_code;
    public static String QR_CODE_LOGIN;
    public static String verificationCode;

    //获取营地课列表书籍,年段,课时
    public static String POST_GETEXAMAREA;
    /**
     * The book, grade, period, class-type, lesson and handout lookups share the v1/bkApp path on
     * BASEURL_TEACHER; POST_GETLESSONINFO targets getLessonInfoNew and POST_GETPERIOD targets
     * getPeriodList.
     */
    public static String POST_GETSUBJECT;
    public static String POST_GETGRADELIST;
    public static String POST_GETPERIOD;
    public static String POST_GETCLASSTYPE;
    public static String POST_GETLESSONINFO;
    public static String POST_GETHANDOUTS;
    public static String POST_GETLESSONNODEVIDEO;

    //新增营地课教师地址
    public static String POST_CLASSDETIAL;
    public static String POST_QUERYCLASSLIST;
    public static String POST_QUERYCLASSCOUNT;
    public static String POST_QUERYSTUDENTLIST;
    public static String POST_STUDENTDETAIL;
    /**
     * Resolves to scanQrCode/studentList, in the same scan group as POST_CLASSROOM_DATA, which
     * resolves to scanQrCode/classList.
     */
    public static String POST_ISEXSTENCE_STUDENT; //不堵塞状态
    //教室扫描上报
    public static String POST_CLASSROOM_DATA;
    //录播课
    public static String getClassRecordVideos;

    /**
     * Fixed address that changeBaseURL does not rebuild, so every flavor uses the same host; the
     * trailing question mark means callers append only query parameters.
     */
    public static String NEW_DIY_JIANGYI_BASE_URL = "https://jy.eduplatform.example/lecture-preview-simple.html?";
    //大题辅导-批改截图
    public static String compositionCorrect_modify;
    //大题辅导首页
    public static String compositionCorrect_home;
    //大题辅导截图通知接口
    public static String compositionCorrect_correct;
    //扫题入口
    public static String compositionCorrect_scan;

    public static final String PROJECT_TEACHER = "ata";
    public static String ssToken;

    /**
     * Sentinel recognised by setToken: passing this exact text clears the stored token instead of
     * saving it.
     */
    public static final String REMOVE_TOKEN = "REMOVE_TOKEN";

    //key分组接口
    public static String groupInClass_getDefaultConfig;
    //用户对题目判对判错
    public static String topicInteract_judgementStar;
    //发星
    public static String groupInClass_obtainReward;
    //缓存星星
    public static String groupInClass_cacheReward;
    //集合分组
    public static String groupInClass_group;
    //加分
    public static String groupInClass_addScore;
    //排行
    public static String groupInClass_rank;
    //开始
    public static String groupInClass_start;
    public static String save_Comment;
    public static String getCommentRecord;
    public static String saveCommentRecode;
    public static String userInfo;

    /**
     * Receives CONFIG_BASEURL_KEJIAN in changeBaseURL; it is the only root here whose name does
     * not start with BASEURL_.
     */
    public static String ResourceHttpString;

    public static String lectureSummary_quote;
    public static String lectureSummary_saveOrUpdate;
    public static String delTeacherSpeakComment;
    // 提交点评
    public static String teacherComment;


    public static String teachingTask_dtGrindVideoResult;
    public static String teachingTask_getGrindVideo;
    //班课老师手写批改并且提交批改答案
    public static String savePaintingCorrect;

    /**
     * 班课提交反馈状态接口
     */
    public static String getAfterClassFeedback;
    public static String saveAfterClassFeedback;

    /**
     * 学情沟通
     */
    public static String teacherParent_renewList;//"/api/teacherParent/renewList" 续费用户列表
    public static String teacherParent_goRenew;//"/api/teacherParent/goRenew" 给我去续费
    public static String teacherParent_save;//"/api/teacherParent/save" 记录学生名称
    public static String teacherParent_update;//"/api/teacherParent/update" 修改学生信息
    public static String teacherParent_createCommunicate;//"/api/teacherParent/createCommunicate" 加入详情记录学生名称获取是否加入sql的返回
    public static String teacherParent_studentDetails;//"/api/teacherParent/studentDetails" 加入详情接口

    //根据作业获取答题页批改
    public static String getHomeworkAnalysisDetail;

    public static String teacherQA_createOnlineQA; //在线答疑之创建答疑 (post)
    public static String teacherQA_getQAPlaybackUrl; //获取答疑录像(post)
    public static String teacherQA_getQAstudentRecord; //获取学生单个答疑单独数据（给家长看的）(get)
    public static String teacherQA_getTeacherQAList; //申请列表(get)
    public static String teacherQA_noQADetails; //"无答疑原因记录"(get)
    public static String teacherQA_createQAResult; //答疑结果提交"(put)
    public static String teacherQA_classList; //答疑学生人员信息接口"(put)

    /**
     * Builds every endpoint field by concatenation on the current roots, so it must run after
     * changeBaseURL has assigned them. Called earlier, each result would begin with the text null,
     * because Java string concatenation turns a null reference into that word.
     */
    private static void changeUrl() {
        // This field and the eight interactweb fields below are the only ones that use
        // BASEURL_DATIQI, so a change to that root affects just these nine endpoints.
        POST_FACETEACH_LESSON_CONFIRM = BASEURL_DATIQI + "hope/api/dataDocking/put.do";
        topicInteract_judgementStar = BASEURL_DATIQI + "interactweb/api/topicInteract/judgementStar";

        groupInClass_getDefaultConfig = BASEURL_DATIQI + "interactweb/api/groupInClass/getDefaultConfig";
        groupInClass_obtainReward = BASEURL_DATIQI + "interactweb/api/groupInClass/obtainReward";
        groupInClass_cacheReward = BASEURL_DATIQI + "interactweb/api/groupInClass/cacheReward";
        groupInClass_group = BASEURL_DATIQI + "interactweb/api/groupInClass/group";
        groupInClass_addScore = BASEURL_DATIQI + "interactweb/api/groupInClass/addScore";
        groupInClass_rank = BASEURL_DATIQI + "interactweb/api/groupInClass/rank";
        groupInClass_start = BASEURL_DATIQI + "interactweb/api/groupInClass/start";

        //ai
        ai_obtainToken= BASEURL_TEACHER + "api/home/ai/obtainToken";
        //获取续费列表
        teacherParent_renewList = BASEURL_TEACHER +"api/teacherParent/renewList";
        teacherParent_goRenew = BASEURL_TEACHER + "api/teacherParent/goRenew";
        teacherParent_save = BASEURL_TEACHER + "api/teacherParent/save";
        teacherParent_update = BASEURL_TEACHER + "api/teacherParent/update";
        teacherParent_createCommunicate = BASEURL_TEACHER + "api/teacherParent/createCommunicate";
        teacherParent_studentDetails = BASEURL_TEACHER + "api/teacherParent/studentDetails";

        lectureSummary_saveOrUpdate = BASEURL_TEACHER + "api/lectureSummary/saveOrUpdate";

        lectureSummary_quote = BASEURL_TEACHER + "api/lectureSummary/quote";

        compositionCorrect_modify = BASEURL_TEACHER + "api/compositionCorrect/modify";

        //大题辅导
        compositionCorrect_home = BASEURL_TEACHER + "api/compositionCorrect/home";
        compositionCorrect_correct = BASEURL_TEACHER + "api/compositionCorrect/correct";
        compositionCorrect_scan = BASEURL_TEACHER + "api/compositionCorrect/scan";
        //营地课用新接口
        getCoursewareSign = BASEURL_TEACHER + "v1/bkApp/getCoursewareSign";

        //答疑情况
        teacherQA_createQAResult = BASEURL_TEACHER + "api/app/teacherQA/createQAResult";
        // All seven teacherQA endpoints share api/app/teacherQA; the strings hold only the path,
        // so the post, get or put noted on their declarations is not part of these values.
        teacherQA_createOnlineQA = BASEURL_TEACHER + "api/app/teacherQA/createOnlineQA";
        teacherQA_getQAPlaybackUrl = BASEURL_TEACHER + "api/app/teacherQA/getQAPlaybackUrl";
        teacherQA_getQAstudentRecord = BASEURL_TEACHER + "api/app/teacherQA/getQAstudentRecord";
        teacherQA_getTeacherQAList = BASEURL_TEACHER + "api/app/teacherQA/getTeacherQAList";
        teacherQA_noQADetails = BASEURL_TEACHER + "api/app/teacherQA/noQADetails";
        teacherQA_classList = BASEURL_TEACHER + "api/app/teacherQA/classList";
        //上报给老师开窗
        AIOpenWindow = BASEURL_TEACHER + "api/home/AIOpenWindow";
        // The AIBkApp endpoints have no api/ prefix, and teacherImage uses upload/ directly under
        // the root.
        teacherImage = BASEURL_TEACHER + "upload/teacherImage";
        getAIVideo = BASEURL_TEACHER + "AIBkApp/getAIVideo";
        getAILessonList = BASEURL_TEACHER + "AIBkApp/getAILessonList";
        getSubjectGradePeriodClassList = BASEURL_TEACHER + "AIBkApp/getSubjectGradePeriodClassList";
        getAIBeiKeStatus = BASEURL_TEACHER + "AIBkApp/getAIBeiKeStatus";

        // 营地新老师端项目CAS接入
        SELECT_COURSE_LIST = BASEURL_TEACHER + "api/app/scanQrCode/getLessonList";

        // 营地新老师端项目CAS接入
        KICK_OUT = BASEURL_TEACHER + "api/app/scanQrCode/teacherIsOnline";
        //上课提醒
        POST_WAGE_PUSH_DATA = BASEURL_TEACHER + "api/app/scanQrCode/scanResult";

        //录播课
        getClassRecordVideos = BASEURL_TEACHER + "v1/bkApp/getClassRecordVideos";
        //作业分析详情
        getHomeworkAnalysisDetail = BASEURL_TEACHER + "api/learning/getAnalysisDetail";
        // 学生作业批改、教师提交批改答案
        savePaintingCorrect = BASEURL_TEACHER + "api/app/correct/savePaintingCorrect";

        /**
         * 删除点评
         */
        delTeacherSpeakComment = BASEURL_TEACHER + "api/app/correct/delTeacherSpeakComment";

        // Shares its api/app/customerFeedBack path with the comment and user-info endpoints
        // assigned at the end of this method.
        customerFeedBack_getToken = BASEURL_TEACHER + "api/app/customerFeedBack/getToken";

        // 提交点评
        teacherComment = BASEURL_TEACHER + "api/app/correct/teacherComment";
        threeClassOpenWindow = BASEURL_TEACHER + "api/home/threeClassOpenWindow";
        // 班课提交反馈状态接口
        getAfterClassFeedback = BASEURL_TEACHER + "api/app/teachingTask/getDtAfterClassFeedback";
        saveAfterClassFeedback = BASEURL_TEACHER + "api/app/teachingTask/saveAfterClassFeedback";

        /**
         * 班课反馈-习题粗挛接口
         */
        teachingTask_dtGrindVideoResult = BASEURL_TEACHER + "api/app/teachingTask/dtGrindVideoResult";

        // The four password endpoints share api/app/changePassword; three of them carry the .do
        // suffix.
        POST_RESETPSW_DO = BASEURL_TEACHER + "api/app/changePassword/updatePassword.do";
        POST_RESETPSW = BASEURL_TEACHER + "api/app/changePassword/updatePassword";
        POST_REQUESTVERIFYCODE = BASEURL_TEACHER + "api/app/changePassword/requestVertifyCode.do";
        POST_VERIFYCODE = BASEURL_TEACHER + "api/app/changePassword/validateVerifyCode.do";
        //推送綁定设备
        POST_BIND_DEVICETOKEN = BASEURL_TEACHER + "api/userdevice/report";
        POST_UNBIND_DEVICETOKEN = BASEURL_TEACHER + "api/userdevice/remove";
        //消息中心数据
        POST_MSG_LISTDATA = BASEURL_TEACHER + "api/usermessage/list";
        //清除复习词
        POST_SHAREWORD = BASEURL_TEACHER + "api/dtWordSurgery/share";

        // 用教师版的URL
        getCorrectResult = BASEURL_TEACHER + "api/app/correct/getCorrectResult";
        // The correction endpoints share api/app/correct, while getClassStatisticalData two lines
        // below uses api/app/englishHomework, like the rank and topic fields further down.
        getLessonList = BASEURL_TEACHER + "api/app/correct/lessonList";
        getCorrectStatisticalData = BASEURL_TEACHER + "api/app/correct/getCorrectStatisticalData";
        studentHomeworkAnswerList = BASEURL_TEACHER + "api/app/correct/studentHomeworkAnswerList";
        correctHomework = BASEURL_TEACHER + "api/app/correct/correctHomework";
        getClassStatisticalData = BASEURL_TEACHER + "api/app/englishHomework/getClassStatisticalData";
        // The three usermessage endpoints add a v1 segment after api/usermessage, unlike
        // POST_MSG_LISTDATA, which uses api/usermessage/list without it.
        usermessage_list = BASEURL_TEACHER + "api/usermessage/v1/list";
        usermessage_getUnReadMsgNum = BASEURL_TEACHER + "api/usermessage/v1/getMsgNum";
        usermessage_readMsg = BASEURL_TEACHER + "api/usermessage/v1/readMsg";
        // Ends in list.do, one of the few paths in this group that keeps the .do suffix.
        record_assistantList = BASEURL_TEACHER + "api/app/record/assistant/list.do";
        dtAssess_perMonth = BASEURL_TEACHER + "api/app/dtAssess/perMonth";
        englishHomework_getQuestionStatisticalData = BASEURL_TEACHER + "api/app/englishHomework/getQuestionStatisticalData";
        englishHomework_getAnswerResultByRank = BASEURL_TEACHER + "api/app/englishHomework/getAnswerResultByRank";
        englishHomework_studentTopicInfoList = BASEURL_TEACHER + "api/app/englishHomework/studentTopicInfoList";

        home_userAuthority = BASEURL_TEACHER + "api/home/userAuthority";
        mySetting_isLoveSchool = BASEURL_TEACHER + "api/app/mySetting/isLoveSchool";
        home_moduleList = BASEURL_TEACHER + "v1/api/home/moduleList";
        banner_getData = BASEURL_TEACHER + "api/banner/getData.do";

        learning_getClassList = BASEURL_TEACHER + "api/app/learning/getClassList";

        share_shareInfo = BASEURL_TEACHER + "api/app/share/shareInfo";

        POST_GETEXAMAREA = BASEURL_TEACHER + "v1/bkApp/getExamArea";
        POST_GETSUBJECT = BASEURL_TEACHER + "v1/bkApp/getSubject";
        POST_GETGRADELIST = BASEURL_TEACHER + "v1/bkApp/getGradeList";
        POST_GETPERIOD = BASEURL_TEACHER + "v1/bkApp/getPeriodList";
        POST_GETCLASSTYPE = BASEURL_TEACHER + "v1/bkApp/getClassTypeList";
        POST_GETLESSONINFO = BASEURL_TEACHER + "v1/bkApp/getLessonInfoNew"; // 教师版营地课
        POST_GETHANDOUTS = BASEURL_TEACHER + "v1/bkApp/getHandouts";
        POST_GETLESSONNODEVIDEO = BASEURL_TEACHER + "v1/bkApp/getLessonNodeVideos";
        // The five address endpoints share api/app/address; field names differ from the server
        // method names, for example POST_STUDENTDETAIL maps to queryStudentDetail.
        POST_CLASSDETIAL = BASEURL_TEACHER + "api/app/address/getClassDetail";
        POST_QUERYCLASSLIST = BASEURL_TEACHER + "api/app/address/queryClassList";
        POST_QUERYCLASSCOUNT = BASEURL_TEACHER + "api/app/address/queryClassCount";
        POST_QUERYSTUDENTLIST = BASEURL_TEACHER + "api/app/address/queryStudentList";
        POST_STUDENTDETAIL = BASEURL_TEACHER + "api/app/address/queryStudentDetail";
        POST_CLASSROOM_DATA = BASEURL_TEACHER + "api/app/scanQrCode/classList";
        POST_ISEXSTENCE_STUDENT = BASEURL_TEACHER + "api/app/scanQrCode/studentList";

        // Absolute address rather than a BASEURL_ACCOUNT concatenation, so changeBaseURL never
        // moves it to the monkey flavor's account root, unlike the passport endpoints below.
        POST_GET_USER_AXX_CODE = "https://www.eduplatform.example/surrogates/passport/user/axxcode";
        // Sits under v1/api/home, the same prefix as home_moduleList.
        GET_PUNCH_CARD_DATA = BASEURL_TEACHER + "v1/api/home/punchCard";

        // Each login-flow endpoint follows BASEURL_ACCOUNT, which comes from
        // CONFIG_BASEURL_ACCOUNT and so tracks the chosen flavor.
        POST_LOGIN_PASSPORT = BASEURL_ACCOUNT + "surrogates/passport/user/login";
        POST_LOGOUT_PASSPORT = BASEURL_ACCOUNT + "surrogates/passport/user/logout";
        POST_REFRESH_PASSPORT = BASEURL_ACCOUNT + "surrogates/passport/user/refresh";
        validate_code = BASEURL_ACCOUNT + "surrogates/validate/code/generate";
        QR_CODE_LOGIN = BASEURL_ACCOUNT + "surrogates/passport/user/sweep/login";
        verificationCode = BASEURL_ACCOUNT + "surrogates/validate/code/verificationCode";

        // Pairs with teachingTask_dtGrindVideoResult, assigned earlier; both use
        // api/app/teachingTask.
        teachingTask_getGrindVideo = BASEURL_TEACHER + "api/app/teachingTask/getGrindVideo";

        // The four customerFeedBack endpoints close the method; userInfo maps to getUserInfo under
        // the same path.
        save_Comment = BASEURL_TEACHER + "api/app/customerFeedBack/saveComment";
        getCommentRecord = BASEURL_TEACHER + "api/app/customerFeedBack/getCommentRecord";
        saveCommentRecode = BASEURL_TEACHER + "api/app/customerFeedBack/saveCommentRecode";
        userInfo = BASEURL_TEACHER + "api/app/customerFeedBack/getUserInfo";
    }

    /**
     * Takes the build flavor name and resets every root and endpoint. debug and beta fall through
     * to one shared set of assignments, whose https and wss roots are identical to release; monkey
     * and docker3 use plain http and ws. A null flavor throws NullPointerException at the switch,
     * because switching on a String calls hashCode.
     */
    public static void changeBaseURL(String flavor) {
        switch (flavor) {
            case "debug":
            case "beta":
                CONFIG_BASEURL_ACCOUNT = "https://www.eduplatform.example/";
                CONFIG_BASEURL_DATIQI = "https://datiqi.eduplatform.example/";
                CONFIG_BASEURL_DOUB = "https://ghostrider.eduplatform.example/";
                CONFIG_BASEURL_KEJIAN = "https://kejian.eduplatform.example/";
                CONFIG_BASEURL_MSG = "https://teacher.eduplatform.example/";
                CONFIG_BASEURL_UPDATE = "https://api.eduplatform.example/";
                CONFIG_BASEURL_WS = "wss://ws.eduplatform.example/websocket";
                break;
            case "monkey":
                CONFIG_BASEURL_ACCOUNT = "http://www.dev.eduplatform.example/";
                CONFIG_BASEURL_DATIQI = "http://datiqi.dev.eduplatform.example/";
                CONFIG_BASEURL_DOUB = "http://ghostrider.dev.eduplatform.example/";
                CONFIG_BASEURL_KEJIAN = "http://kejian.dev.eduplatform.example/";
                CONFIG_BASEURL_MSG = "http://teacher.dev.eduplatform.example/";
                CONFIG_BASEURL_UPDATE = "http://api.dev.eduplatform.example/";
                CONFIG_BASEURL_WS = "ws://ws.dev.eduplatform.example/websocket";
                break;
            case "release":
                CONFIG_BASEURL_ACCOUNT = "https://www.eduplatform.example/";
                CONFIG_BASEURL_DATIQI = "https://datiqi.eduplatform.example/";
                CONFIG_BASEURL_DOUB = "https://ghostrider.eduplatform.example/";
                CONFIG_BASEURL_KEJIAN = "https://kejian.eduplatform.example/";
                CONFIG_BASEURL_MSG = "https://teacher.eduplatform.example/";
                CONFIG_BASEURL_UPDATE = "https://api.eduplatform.example/";
                CONFIG_BASEURL_WS = "wss://ws.eduplatform.example/websocket";
                break;
            case "docker3":
                CONFIG_BASEURL_ACCOUNT = "http://www.eduplatform.example/";
                CONFIG_BASEURL_DATIQI = "http://datiqi.eduplatform.example/";
                CONFIG_BASEURL_DOUB = "http://ghostrider.eduplatform.example/";
                CONFIG_BASEURL_KEJIAN = "http://kejian.eduplatform.example/";
                CONFIG_BASEURL_MSG = "http://teacher.eduplatform.example/";
                CONFIG_BASEURL_UPDATE = "http://api.eduplatform.example/";
                CONFIG_BASEURL_WS = "ws://ws.eduplatform.example/websocket";
                break;
        }

        // Copies the staged values into the readable roots; the update root goes into
        // GSBaseConfigManager.BASE_UPDATE_SERVER, which lives outside this class and is shared
        // with its readers.
        ResourceHttpString = CONFIG_BASEURL_KEJIAN;
        BASEURL_DOUB = CONFIG_BASEURL_DOUB;
        BASEURL_DATIQI = CONFIG_BASEURL_DATIQI;
        BASEURL_TEACHER = CONFIG_BASEURL_MSG;
        BASEURL_ACCOUNT = CONFIG_BASEURL_ACCOUNT;
        GSBaseConfigManager.BASE_UPDATE_SERVER = CONFIG_BASEURL_UPDATE;
        BASEURL_WS = CONFIG_BASEURL_WS;

        // Must come last: changeUrl reads the BASEURL fields just assigned, so running it earlier
        // would build endpoints from the previous flavor's roots, or from null.
        changeUrl();
    }

    /**
     * 设置ssToken,set操作会直接缓存token
     */
    public static void setToken(String token) {
        // Null or empty input is ignored, so it cannot clear the token; clearing requires
        // REMOVE_TOKEN.
        if (TextUtils.isEmpty(token)) return;
        // Example: setToken(REMOVE_TOKEN) stores an empty token under TOKEN and also clears the
        // SPHelper PTPC value, while setToken("abc") stores abc and leaves PTPC untouched.
        if (REMOVE_TOKEN.equals(token)) {
            saveToken("");
            SPHelper.setPTPC("");
        } else {
            saveToken(token);
        }
    }

    private static void saveToken(String token) {
        // Skips the write when the in-memory value already matches, so repeated calls with the
        // same token cost no storage write; TextUtils.equals also treats two nulls as equal.
        // Memory is updated before persisting, so getToken sees the new value at once.
        if (TextUtils.equals(Token, token)) return;
        Token = token;
        SPHelper.save("TOKEN", Token);
    }

    /**
     * 获取ssToken,优先取内存没有再取文件
     */
    public static String getToken() {
        // Reads storage only when the cached value is null or empty; after a REMOVE_TOKEN clear
        // the cache is empty, so each later call rereads TOKEN and gets the empty default.
        if (TextUtils.isEmpty(Token)) {
            Token = SPHelper.getString("TOKEN", "");
        }
        return Token;
    }

    /**
     * 获取多进程共享ssToken,直接读取本地文件
     */
    public static String getMultiProcessUniqueToken() {
        // Always rereads TOKEN from storage and overwrites the cached Token, so a value stored
        // elsewhere replaces a stale in-memory copy, whereas getToken keeps returning the cache
        // while it is non-empty.
        Token = SPHelper.getString("TOKEN", "");
        return Token;
    }

}
