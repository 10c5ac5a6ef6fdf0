/*
 * Holds the server endpoint URLs as compile-time String constants. Each endpoint is BASE_URL
 * joined with its own path.
 */
package com.soldador.schoolmaster.net;

public class SchoolMasterConstant {

    /**
     * Changing this host moves every endpoint below, because each is built by concatenating onto
     * it.
     */
    public static final String BASE_URL = "https://schoolmaster.learning-portal.example/godfather";

    /**
     * SHomePresenter.quickStart posts to this endpoint.
     */
    public static final String QUICKSTART_URL = BASE_URL + "/headmaster/taskapp/quickStart";

    /**
     * Unlike most constants here it has no doc comment, but it follows the same BASE_URL plus path
     * pattern.
     */
    public static final String STAR_INFO_URL = BASE_URL + "/headmaster/ins/info";

    /**
     * 成长地图月历课程列表数据接口
     */
    public static final String CALENDARLIST_URL = BASE_URL + "/headmaster/dt/class/calendarList";

    /**
     * 成长地图画海报信息
     */
    public static final String GET_POSTER_INFO = BASE_URL + "/app/dtApp/getRotaryPlantingMapInfo";

    /**
     * 查询成长地图列表消息列表
     */
    public static final String GETNEWSLIST_URL = BASE_URL + "/headmaster/app/usermessage/ios/list";

    /**
     * 查询成长地图消息详情
     */
    public static final String MESSAGE_READ_URL = BASE_URL + "/headmaster/app/usermessage/ios/read";

    /**
     * 校长端 数据中心 总览接口
     */
    public static final String OVERVIEW_URL = BASE_URL + "/app/dtApp/insAndDtOverView";

    /**
     * 校长端 查询未读消息 数量
     */
    public static final String GETUNREADNEWS_URL = BASE_URL + "/headmaster/app/usermessage/unread";

    /**
     * 校长端 初始化 校长端信息
     */
    public static final String GETINITDATA = BASE_URL + "/app/indexApp/getInitData";

    /**
     * 查找校总通知列表
     */
    public static final String FINDSCHOOLTASKLIST = BASE_URL+"/app/indexApp/findSchoolTaskList";

    /**
     * 机构运营消息数据
     */
    public static final String GETOPERATIONALCONSULTANTDATA = BASE_URL+"/app/indexApp/getOperationalConsultantData";

    /**
     * 获取教学督导首页数据
     */
    public static final String GETAPPINDEXDATA = BASE_URL+"/app/indexApp/getAppIndexData";

}
