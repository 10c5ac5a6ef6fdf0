package com.soldador.bean;

/**
 * The teacher's feature switches from TEACHER:api/home/userAuthority (GSReq.home_userAuthority),
 * saved by Utils.setCurrentUserModelList. isScan 1 shows the scan entry, bookAuth 1 opens the
 * class book, isFeedbackWhiteList 1 allows courseware feedback.
 */
public class UserAuthorityBean {
    private int isScan;
    private Integer bookAuth = 0;
    private int isFeedbackWhiteList;

    public int getIsScan() {
        return isScan;
    }

    public void setIsScan(int isScan) {
        this.isScan = isScan;
    }

    public Integer getBookAuth() {
        return bookAuth;
    }

    public void setBookAuth(Integer bookAuth) {
        this.bookAuth = bookAuth;
    }

    public int getIsFeedbackWhiteList() {
        return isFeedbackWhiteList;
    }

    public void setIsFeedbackWhiteList(int isFeedbackWhiteList) {
        this.isFeedbackWhiteList = isFeedbackWhiteList;
    }
}
