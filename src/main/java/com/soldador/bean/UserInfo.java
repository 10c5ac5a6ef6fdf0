/*
 * Holds the teacher's account details as seven text fields, each with a plain getter and setter
 * and no checks or defaults, so any field missing from the reply stays null. The institution, role
 * and subject fields describe the account; the rest describe two contacts, each given as a name
 * plus a phone number.
 */
package com.soldador.bean;

/**
 * The teacher's extended account data from TEACHER:api/app/customerFeedBack/getUserInfo
 * (GSReq.userInfo → UserInfoCallback), kept in TeacherInfoModel.userInfo and shown on the
 * "my info" page (WXGSTeacherModule) and sent to the courseware page (PPTH5WebViewActivity).
 */
public class UserInfo {
    /** 机构地址 */
    private String institutionAddress;
    /** 账号角色 */
    private String roleName;
    /** 学科 */
    private String subjectProductName;
    /** 客户经理 */
    private String manageName;
    /** 经理手机号 */
    private String manageTelephone;
    /** 运营 */
    private String operatingName;
    /**
     * Phone number of the operatingName contact, just as manageTelephone belongs to manageName.
     */
    private String operatingTelephone;

    /**
     * Returns null when the reply had no address, so callers that show it should handle that case.
     */
    public String getInstitutionAddress() {
        return institutionAddress;
    }

    public void setInstitutionAddress(String institutionAddress) {
        this.institutionAddress = institutionAddress;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getSubjectProductName() {
        return subjectProductName;
    }

    public void setSubjectProductName(String subjectProductName) {
        this.subjectProductName = subjectProductName;
    }

    public String getManageName() {
        return manageName;
    }

    public void setManageName(String manageName) {
        this.manageName = manageName;
    }

    public String getManageTelephone() {
        return manageTelephone;
    }

    public void setManageTelephone(String manageTelephone) {
        this.manageTelephone = manageTelephone;
    }

    public String getOperatingName() {
        return operatingName;
    }

    public void setOperatingName(String operatingName) {
        this.operatingName = operatingName;
    }

    public String getOperatingTelephone() {
        return operatingTelephone;
    }

    public void setOperatingTelephone(String operatingTelephone) {
        this.operatingTelephone = operatingTelephone;
    }
}
