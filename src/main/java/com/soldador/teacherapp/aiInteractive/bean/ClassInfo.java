/*
 * Plain data holder, with getters and setters only, for a class-session response. Top-level fields
 * such as key, url, status and retryCount sit beside a Data object, which holds a LessonInfo and a
 * list of EventList rows. EventList implements the adapter library's MultiItemEntity, so a
 * multi-type list adapter calls its getItemType to pick each row's layout from the
 * AIInteractiveAdapterKt constants. Data, EventList and LessonInfo are non-static inner classes,
 * so creating one with new needs an enclosing ClassInfo instance. Nothing here validates or
 * derives values; each setter stores exactly what it is given.
 */
package com.soldador.teacherapp.aiInteractive.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.soldador.teacherapp.aiInteractive.adapter.AIInteractiveAdapterKt;

import java.util.List;

public class ClassInfo {

  /**
   * Reference fields stay null until their setters run, and the int fields start at 0.
   */
  private String createTime;
  /**
   * Null until setData is called, so a caller reaching the event list through getData() must
   * null-check both Data and its list.
   */
  private Data data;
  private String key;
  private int overdue;
  private String requestId;
  private int retryCount;
  private int status;
  private String url;

  public void setCreateTime(String createTime) {
    this.createTime = createTime;
  }

  public String getCreateTime() {
    return createTime;
  }

  public void setData(Data data) {
    this.data = data;
  }

  public Data getData() {
    return data;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public String getKey() {
    return key;
  }

  public void setOverdue(int overdue) {
    this.overdue = overdue;
  }

  public int getOverdue() {
    return overdue;
  }

  public void setRequestId(String requestId) {
    this.requestId = requestId;
  }

  public String getRequestId() {
    return requestId;
  }

  public void setRetryCount(int retryCount) {
    this.retryCount = retryCount;
  }

  public int getRetryCount() {
    return retryCount;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public int getStatus() {
    return status;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getUrl() {
    return url;
  }

  /**
   * One row of the interactive event list; only getItemType holds logic, and every other member
   * reads or writes a single field.
   */
  public class EventList implements MultiItemEntity {

    // Maps the event type to the adapter's view type
    @Override public int getItemType() {

      // Each branch compares eventType with the int from an EventListType constant's getValue(),
      // so eventType must use those same codes; NullEvent here and ThinkTwice further down both
      // get the count-down view.
      if(eventType== EventListType.NullEvent.getValue()){
        return AIInteractiveAdapterKt.VIEW_TYPE_COUNT_DOWN;
      }else if(eventType==EventListType.HandUp.getValue()||eventType==EventListType.RandomQuestion.getValue()){
        return AIInteractiveAdapterKt.VIEW_TYPE_HAND_UP;
      }else if(eventType==EventListType.SubjectiveQuestion.getValue()||eventType==EventListType.SubjectiveQuestion2.getValue()){
        // The subjective split is an exact, case-sensitive match of title against a fixed literal;
        // title is dereferenced, so a subjective event needs a non-null title, and any other title
        // gets the common view.
        if(title.equals("主观题抢答")){
          return AIInteractiveAdapterKt.VIEW_TYPE_SUBJECTIVE_QUESTION;
        }else {
          return AIInteractiveAdapterKt.VIEW_TYPE_COMMON;
        }

      }else if(eventType==EventListType.FinishClass.getValue()){
        return AIInteractiveAdapterKt.VIEW_TYPE_FINISH_CLASS;
      }else if(eventType==EventListType.GroupDivide.getValue()||eventType==EventListType.GroupReward.getValue()){
        return AIInteractiveAdapterKt.VIEW_TYPE_GROUP_DIVIDE;
      }else if(eventType==EventListType.VoiceReward.getValue()){
        return AIInteractiveAdapterKt.VIEW_TYPE_VOICE_REWARD;
      }else if(eventType==EventListType.WordsRelay.getValue()){
        return AIInteractiveAdapterKt.VIEW_TYPE_COMMON;
      }else if(eventType==EventListType.RolePlay.getValue()){
        return AIInteractiveAdapterKt.VIEW_TYPE_ROLE_PLAY;
      }else if(eventType==EventListType.ThinkTwice.getValue()){
        return AIInteractiveAdapterKt.VIEW_TYPE_COUNT_DOWN;
      }else if(eventType==EventListType.QuickQA.getValue()){
        return AIInteractiveAdapterKt.VIEW_TYPE_QUICK_QA;
      }
      // Any eventType not matched above, including codes that match no EventListType constant,
      // gets the common view.
      return AIInteractiveAdapterKt.VIEW_TYPE_COMMON;

    }

    /**
     * beginTime and fragmendDuration are doubles while duration is an int; nothing in this class
     * converts between them.
     */
    private double beginTime;
    private String describe;
    private int duration;
    private int eventId;
    private int eventType;
    private double fragmendDuration;
    private boolean isPause;
    private String title;
    /**
     * Starts at 3 rather than 0, so a row whose status is never set reports 3.
     */
    private int status=3;
    private boolean isSelecting;
    private boolean isExpand;
    /**
     * Both button flags start false and change only through their setters.
     */
    private boolean isEnableBtn=false;
    private boolean isNextBtnEnable=false;
    /**
     * Initialised so the getter returns a non-null string unless setQuickDataJson(null) is called.
     */
    private String quickDataJson="";
    private boolean isRace= false;
    /**
     * Take-pictures event: when taking pictures ends (epoch seconds), how many photos are on the
     * wall, and whether the ranking list is being shown.
     */
    private long takPicturesEndTime;
    private int onWallNumber;
    private boolean isShowList;

    public String getQuickDataJson() {
      return quickDataJson;
    }

    public void setQuickDataJson(String quickDataJson) {
      this.quickDataJson = quickDataJson;
    }

    public void setBeginTime(double beginTime) {
      this.beginTime = beginTime;
    }

    public double getBeginTime() {
      return beginTime;
    }

    public void setDescribe(String describe) {
      this.describe = describe;
    }

    public String getDescribe() {
      return describe;
    }

    public void setDuration(int duration) {
      this.duration = duration;
    }

    public int getDuration() {
      return duration;
    }

    public void setEventId(int eventId) {
      this.eventId = eventId;
    }

    public int getEventId() {
      return eventId;
    }

    public void setEventType(int eventType) {
      this.eventType = eventType;
    }

    public int getEventType() {
      return eventType;
    }

    public void setFragmendDuration(double fragmendDuration) {
      this.fragmendDuration = fragmendDuration;
    }

    public double getFragmendDuration() {
      return fragmendDuration;
    }

    public void setIsPause(boolean isPause) {
      this.isPause = isPause;
    }

    public boolean getIsPause() {
      return isPause;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    public String getTitle() {
      return title;
    }

    public int getStatus() {
      return status;
    }

    public void setStatus(int status) {
      this.status = status;
    }

    public void setExpand(boolean expand) {
      isExpand = expand;
    }

    public boolean isExpand() {
      return isExpand;
    }

    public boolean isSelecting() {
      return isSelecting;
    }

    public void setSelecting(boolean selecting) {
      isSelecting = selecting;
    }

    public boolean isEnableBtn() {
      return isEnableBtn;
    }

    public void setEnableBtn(boolean enableBtn) {
      isEnableBtn = enableBtn;
    }

    public boolean isNextBtnEnable() {
      return isNextBtnEnable;
    }

    public void setNextBtnEnable(boolean nextBtnEnable) {
      isNextBtnEnable = nextBtnEnable;
    }

    public boolean isRace() {
      return isRace;
    }

    public void setRace(boolean race) {
      isRace = race;
    }

    public long getTakPicturesEndTime() {
      return takPicturesEndTime;
    }

    public void setTakPicturesEndTime(long takPicturesEndTime) {
      this.takPicturesEndTime = takPicturesEndTime;
    }

    public int getOnWallNumber() {
      return onWallNumber;
    }

    public void setOnWallNumber(int onWallNumber) {
      this.onWallNumber = onWallNumber;
    }

    public boolean isShowList() {
      return isShowList;
    }

    public void setShowList(boolean showList) {
      isShowList = showList;
    }

    /**
     * Prints only the fields from beginTime through isExpand; the button flags, quickDataJson,
     * isRace and the take-pictures fields do not appear.
     */
    @Override public String toString() {
      return "EventList{" +
          "beginTime=" + beginTime +
          ", describe='" + describe + '\'' +
          ", duration=" + duration +
          ", eventId=" + eventId +
          ", eventType=" + eventType +
          ", fragmendDuration=" + fragmendDuration +
          ", isPause=" + isPause +
          ", title='" + title + '\'' +
          ", status=" + status +
          ", isSelecting=" + isSelecting +
          ", isExpand=" + isExpand +
          '}';
    }
  }

  /**
   * Session state: the current event id, playback point and position, total time, lesson flags,
   * lesson info and the event list; nothing here looks up the current event in the list.
   */
  public class Data{

    private int currentEventId;
    private double currentPoint;
    private int deviceType;
    /**
     * setEventList keeps the given list object itself, so later changes to that list show through
     * getEventList.
     */
    private List<EventList> eventList;
    private int fragmentId;
    /**
     * The boolean getters here use a get prefix rather than is, so property names follow
     * getHasLesson, getInInteractive and getOnLesson.
     */
    private boolean hasLesson;
    private boolean inInteractive;
    /**
     * Null until setLessonInfo is called.
     */
    private LessonInfo lessonInfo;
    private boolean onLesson;
    private double position;
    private double totalTime;

    public void setCurrentEventId(int currentEventId) {
      this.currentEventId = currentEventId;
    }

    public int getCurrentEventId() {
      return currentEventId;
    }

    public void setCurrentPoint(double currentPoint) {
      this.currentPoint = currentPoint;
    }

    public double getCurrentPoint() {
      return currentPoint;
    }

    public void setDeviceType(int deviceType) {
      this.deviceType = deviceType;
    }

    public int getDeviceType() {
      return deviceType;
    }

    public void setEventList(List<EventList> eventList) {
      this.eventList = eventList;
    }

    public List<EventList> getEventList() {
      return eventList;
    }

    public void setFragmentId(int fragmentId) {
      this.fragmentId = fragmentId;
    }

    public int getFragmentId() {
      return fragmentId;
    }

    public void setHasLesson(boolean hasLesson) {
      this.hasLesson = hasLesson;
    }

    public boolean getHasLesson() {
      return hasLesson;
    }

    public void setInInteractive(boolean inInteractive) {
      this.inInteractive = inInteractive;
    }

    public boolean getInInteractive() {
      return inInteractive;
    }

    public void setLessonInfo(LessonInfo lessonInfo) {
      this.lessonInfo = lessonInfo;
    }

    public LessonInfo getLessonInfo() {
      return lessonInfo;
    }

    public void setOnLesson(boolean onLesson) {
      this.onLesson = onLesson;
    }

    public boolean getOnLesson() {
      return onLesson;
    }

    public void setPosition(double position) {
      this.position = position;
    }

    public double getPosition() {
      return position;
    }

    public void setTotalTime(double totalTime) {
      this.totalTime = totalTime;
    }

    public double getTotalTime() {
      return totalTime;
    }



  }

  /**
   * Identifying data for one lesson; lessonId and smallClassId are longs while lessonNum and
   * smallInstitutionId are ints.
   */
  public class LessonInfo {

    /**
     * classHour is kept as a String, not a number.
     */
    private String classHour;
    private long lessonId;
    private String lessonName;
    private int lessonNum;
    private long smallClassId;
    private int smallInstitutionId;

    public void setClassHour(String classHour) {
      this.classHour = classHour;
    }

    public String getClassHour() {
      return classHour;
    }

    public void setLessonId(long lessonId) {
      this.lessonId = lessonId;
    }

    public long getLessonId() {
      return lessonId;
    }

    public void setLessonName(String lessonName) {
      this.lessonName = lessonName;
    }

    public String getLessonName() {
      return lessonName;
    }

    public void setLessonNum(int lessonNum) {
      this.lessonNum = lessonNum;
    }

    public int getLessonNum() {
      return lessonNum;
    }

    public void setSmallClassId(long smallClassId) {
      this.smallClassId = smallClassId;
    }

    public long getSmallClassId() {
      return smallClassId;
    }

    public void setSmallInstitutionId(int smallInstitutionId) {
      this.smallInstitutionId = smallInstitutionId;
    }

    public int getSmallInstitutionId() {
      return smallInstitutionId;
    }
  }
}
