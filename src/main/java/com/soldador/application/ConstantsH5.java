/*
 * Names the H5 and RN bundle files the app opens, as constants built once when the class loads.
 * The common vendor bundle is resolved to a full save path through the file utility, which needs
 * the application to exist at that point. The other bundles are plain file names, and the ones
 * passed through getIntactUrl end up unchanged.
 */
package com.soldador.application;

import com.soldador.util.FileUtilsWrapper;

/**
 * 利用这个类来指定H5文件或者RN文件的访问地址
 */
public class ConstantsH5 {
    static String comUrl = "/vendor.web.js";
    /**
     * "/vendor.web.js" is cut after its last slash to "vendor.web.js", and that name is turned
     * into its local save path.
     */
    public static final String commonFilePath = FileUtilsWrapper.getJsBundleSaveFilePath(WeexApplication.getApplication(), comUrl.substring(comUrl.lastIndexOf("/") + 1));
    public static final String home_fragment = "index.web.js";
    public static final String message_detail = "messagedetail.web.js";
    public static final String feedback = "feedback.web.js";
    public static final String mine_fragment = "mine.web.js";
    public static final String aiZuowenCorrectionResults = getIntactUrl("aiZuowenCorrectionResults.web.js");
    public static final String SCHOOLMASTER_SS_DETAIL = getIntactUrl("ssdetails.web.js");
    public static final String SCHOOLMASTER_STARTEDQUICKLY = getIntactUrl("startedquickly.web.js");
    public static final String SCHOOLMASTER_TASKDETAILS = getIntactUrl("taskdetails.web.js");
    public static final String SCHOOLMASTER_INSOVERVIEW = getIntactUrl("insOverview.web.js");
    public static final String SCHOOLMASTER_COURSEDETAIL = getIntactUrl("ssclassdetail.web.js");
    public static final String threeStageClassDetail = getIntactUrl("threeStageClassDetail.web.js");
    public static final String description = "description.web.js";
    public static final String littleclasslist = "littleclasslist.web.js";
    public static final String newclasslist = "newclasslist.web.js";
    public static final String homeworkAnalysis = "homeworkAnalysis.web.js";
    public static final String serviceAssessment = "serviceAssessment.web.js";
    public static final String serviceCheck = "serviceCheck.web.js";
    public static final String study_info_fragment = "studylearning.web.js";


    /**
     * Returns the name as given, so "ssdetails.web.js" stays "ssdetails.web.js".
     */
    public static String getIntactUrl(String jsBundleFileName) {
        return jsBundleFileName;
    }

    /**
     * Private so the class is used only through its static members.
     */
    private ConstantsH5() {

    }
}
