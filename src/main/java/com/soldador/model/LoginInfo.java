package com.soldador.model;

import javax.ws.rs.FormParam;

/**
 * Extra form fields of TeacherService.login (its @BeanParam): the push registration id of the
 * device logging in, which TeacherService.checkLoginState later checks against.
 */
public class LoginInfo {

    @FormParam("registrationId")
    private String registrationId;

    public String getRegistrationId() {
        return registrationId;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }
}
