/*
 * Holds module data as plain fields with getters and setters, including one BkRecords object and
 * two lists of TeachingTools entries. A static table maps six tool code strings to mipmap icon
 * resource ids and is shared with every caller through getMap. A static click listener reads the
 * module data held in MainActivity, converts its otherTeachingTools list to JSON, and opens a web
 * page with it as parameters.
 */
package com.soldador.bean;

import android.view.View;

import com.soldador.application.ConstantsH5;
import com.soldador.application.WeexApplication;
import com.soldador.base.utils.NoSchemeDispatcher;
import com.soldador.teacherapp.R;
import com.soldador.teacherapp.main.MainActivity;
import com.solvadex.utils.LOGGER;
import com.solvadex.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ModuleListBean {


    /**
     * The int flags and counts are 0 until their setter is called.
     */
    private int isDoubleClass;
    private BkRecords bkRecords;
    private int taskReminds;
    private int isTaskRemind;
    private int isNormalClass;
    private int doubleClassType;
    private int isInWhiteList;
    private String userAvatar;
    private String lastNameTip;
    private int isScan;
    private int accountIsExpired;
    /**
     * Both lists stay null until set. The click listener below treats a null otherTeachingTools as
     * an empty array.
     */
    private List<TeachingTools> teachingTools;
    private List<TeachingTools> otherTeachingTools;

    public static Map<String, Integer> getMap() {
        return map;
    }

    /**
     * Filled once, by the static block below, when the class is initialised. getMap returns this
     * same mutable instance, so a put or remove by any caller changes it for all callers.
     */
    protected static final HashMap<String, Integer> map = new HashMap<String, Integer>();

    static{
        // Keys are tool code strings and values are drawable ids from R.mipmap. get returns null
        // for any other code, and unboxing that null into an int throws NullPointerException.
        map.put("classSchedule", R.mipmap.icon_home_myclass);
        map.put("studentGoldCoins", R.mipmap.icon_home_coin);
        map.put("correctHomework", R.mipmap.icon_home_correct_homework);
        map.put("excellentSharing", R.mipmap.icon_home_excellent_share);
        map.put("englishSpeech", R.mipmap.icon_home_oral_homework);
        map.put("teachingTask", R.mipmap.icon_home_teaching_task);

    }


    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getLastNameTip() {
        return lastNameTip;
    }

    public void setLastNameTip(String lastNameTip) {
        this.lastNameTip = lastNameTip;
    }

    public void setIsScan(int isScan) {
        this.isScan = isScan;
    }

    public int getIsScan(){
        return isScan;
    }

    public void setTeachingTools(List<TeachingTools> teachingTools) {
        this.teachingTools = teachingTools;
    }

    public List<TeachingTools> getTeachingTools() {
        return teachingTools;
    }

    public void setBkRecords(BkRecords bkRecords) {
        this.bkRecords = bkRecords;
    }

    public BkRecords getBkRecords() {
        return bkRecords;
    }

    public void setIsTaskRemind(int isTaskRemind) {
        this.isTaskRemind = isTaskRemind;
    }

    public int getIsTaskRemind() {
        return isTaskRemind;
    }

    public void setTaskReminds(int taskReminds) {
        this.taskReminds = taskReminds;
    }

    public int getTaskReminds() {
        return taskReminds;
    }

    public void setIsDoubleClass(int isDoubleClass) {
        this.isDoubleClass = isDoubleClass;
    }

    public int getIsDoubleClass() {
        return isDoubleClass;
    }


    public void setIsNormalClass(int isNormalClass) {
        this.isNormalClass = isNormalClass;
    }

    public int getIsNormalClass() {
        return isNormalClass;
    }

    public void setDoubleClassType(int doubleClassType) {
        this.doubleClassType = doubleClassType;
    }

    public int getDoubleClassType() {
        return doubleClassType;
    }

    public void setAccountIsExpired(int accountIsExpired) {
        this.accountIsExpired = accountIsExpired;
    }

    public int getAccountIsExpired() {
        return accountIsExpired;
    }

    public void setIsInWhiteList(int isInWhiteList) {
        this.isInWhiteList = isInWhiteList;
    }

    public int getIsInWhiteList() {
        return isInWhiteList;
    }


    /**
     * A non-static inner class, so each instance belongs to an enclosing ModuleListBean and must
     * be created as outer.new BkRecords() outside this class.
     */
    public class BkRecords {

        private String userId;
        private String examAreaId;
        private String subjectId;
        private String gradeId;
        private String period;
        private String classTypeId;
        private String courseNoteId;
        private int bkNum;
        private int bkStatus;
        private String classTypeName;
        private String courseNoteType;
        private String lessonNum;

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserId() {
            return userId;
        }

        public void setSubjectId(String subjectId) {
            this.subjectId = subjectId;
        }

        public String getSubjectId() {
            return subjectId;
        }

        public void setGradeId(String gradeId) {
            this.gradeId = gradeId;
        }

        public String getGradeId() {
            return gradeId;
        }

        public void setPeriod(String period) {
            this.period = period;
        }

        public String getPeriod() {
            return period;
        }

        public void setExamAreaId(String examAreaId) {
            this.examAreaId = examAreaId;
        }

        public String getExamAreaId() {
            return examAreaId;
        }


        public void setClassTypeId(String classTypeId) {
            this.classTypeId = classTypeId;
        }

        public String getClassTypeId() {
            return classTypeId;
        }

        public void setCourseNoteId(String courseNoteId) {
            this.courseNoteId = courseNoteId;
        }

        public String getCourseNoteId() {
            return courseNoteId;
        }

        public void setBkNum(int bkNum) {
            this.bkNum = bkNum;
        }

        public int getBkNum() {
            return bkNum;
        }

        public void setBkStatus(int bkStatus) {
            this.bkStatus = bkStatus;
        }

        public int getBkStatus() {
            return bkStatus;
        }

        public void setClassTypeName(String classTypeName) {
            this.classTypeName = classTypeName;
        }

        public String getClassTypeName() {
            return classTypeName;
        }

        public void setCourseNoteType(String courseNoteType) {
            this.courseNoteType = courseNoteType;
        }

        public String getCourseNoteType() {
            return courseNoteType;
        }

        public void setLessonNum(String lessonNum) {
            this.lessonNum = lessonNum;
        }

        public String getLessonNum() {
            return lessonNum;
        }

    }

    /**
     * Also a non-static inner class tied to an enclosing ModuleListBean. The listener below
     * serialises these entries through their getters.
     */
    public class TeachingTools {

        private int id;
        private String icon;
        private String code;
        private String desc;
        private String routerUrl;

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getIcon() {
            return icon;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }

        public String getRouterUrl() {
            return routerUrl;
        }

        public void setRouterUrl(String routerUrl) {
            this.routerUrl = routerUrl;
        }
    }

    /**
     * The second TeachingTools list; this is the one the listener sends to the web page.
     */
    public List<TeachingTools> getOtherTeachingTools() {
        return otherTeachingTools;
    }

    public void setOtherTeachingTools(List<TeachingTools> otherTeachingTools) {
        this.otherTeachingTools = otherTeachingTools;
    }

    /**
     * Does not use the clicked view. It reads the static MainActivity.moduleListBean, so the
     * module data must already be stored there.
     */
    private static View.OnClickListener icon_home_myclass = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no module data it shows a toast and returns without opening anything.
            if(MainActivity.moduleListBean == null){
                ToastUtil.showToast("班级数据请求为空");
                return;
            }
            JSONObject params = new JSONObject();
            try {
                // fastjson turns the list into a JSON array with one object per entry, built from
                // its getters. That text is then re-parsed into an org.json JSONArray, because the
                // parameter object is an org.json JSONObject.
                if(MainActivity.moduleListBean.getOtherTeachingTools() != null){
                    String json = com.alibaba.fastjson.JSONObject.toJSON(MainActivity.moduleListBean.getOtherTeachingTools()).toString();
                    params.put("otherTeachingTools",new org.json.JSONArray(json));
                }else{
                    // An empty array keeps the otherTeachingTools key in the parameters even when
                    // the list is null.
                    params.put("otherTeachingTools",new org.json.JSONArray());
                }
                // Opens, from the current activity, the page at the full URL that ConstantsH5
                // builds for newclasslist.web.js, passing params.
                NoSchemeDispatcher.gotoWebPage(WeexApplication.getApplication().getCurrentActivity(), ConstantsH5.getIntactUrl("newclasslist.web.js"),params);
            } catch (Exception e) {
                // Any exception from the JSON conversion or the page dispatch is logged under the
                // otherTeachingTools tag and swallowed, so the click then has no visible effect.
                LOGGER.log("otherTeachingTools", e);
            }
        }
    };
}
