/*
 * Holds string names for screens, one public constant each; other code compares their values, not
 * the constant names. StatisticsDictionary keys its screen map on ten of these values, so the
 * other six get no page id from getRnPageId.
 */
package com.soldador.application;

public class ConstantsRN {
    public static final String DOUBLE_TEACH_TASK = "DoubleTeachTask";//双师tab数据一览
    public static final String STUDYING_CONDITION = "StudyingCondition";//TA侧，任课程下所有班一周各科作业练习提交情况汇总统计显示-->ClassOverview
    public static final String TEACHER_CLASS_LIST = "TeacherClassList";//TA端，根据双师老师getTeacherClassList显示课程班级
    public static final String VIDEO_DETAIL = "VideoDetail";//双师任务课程视频执行
    public static final String VIDEO_PAGE = "VideoPage";//视频课程列表
    public static final String ASSISTANT_FEEDBACK = "AssistantFeedback";//TA反馈
    public static final String VIDEO_LINK_INPUT = "VideoLinkInput";//视频链接输入
    public static final String TEXT_COMMENT = "TextComment";//文字点评
    /**
     * The value differs from the constant name, so ArrangeZuoye is the text that resolves to a
     * page id in StatisticsDictionary.
     */
    public static final String ACTV_LESSON = "ArrangeZuoye";//外教排课
    public static final String AiCompositionChangeList = "AiCompositionChangeList";//AI批改作文 列表
    public static final String AssistantFillFeedback = "AssistantFillFeedback";//外教TA填写反馈
    public static final String FOREIGN_TEACHER_1_V_1 = "ForeignTeacher1v1";//外教1v1课程报名
    public static final String AssistantFillFeedbackDoubleTeacher = "AssistantFeedbackDT";//双外教，TA填写反馈
    public static final String AIEssayHelp = "AIEssayHelp";//AI作文辅导
    public static final String ParagraphEdit = "ParagraphEdit";//分段编辑作文页面
    public static final String familySchoolStudentList = "FamilySchoolStudentList";//学生列表(学生平台)
}
