/*
 * Lists the endpoints for adding and reading Beike records as IService entries. getUrl joins
 * Constants.BASEURL_TEACHER with each relative path. getResponseClass names the BaseBody subclass
 * each response is parsed into.
 */
package com.soldador.teacherapp.service;

import com.soldador.application.Constants;
import com.soldador.bean.BeikeInfoData;
import com.soldador.teacher.base.net.BaseBody;
import com.soldador.teacher.base.net.IService;

public enum TeacherPermissionService implements IService {
    /**
     * Responses for this entry are parsed as plain BaseBody, with no extra payload type.
     */
    ADD_BEIKE_INFO("api/teacher/addBkRecord", BaseBody.class),
    GET_BEIKE_INFO("api/teacher/getBkInfo", BeikeInfoData.class);

    private final String mUrl;
    private final Class<? extends BaseBody> mClazz;
    private final int mMethod;

    TeacherPermissionService(String url, Class<? extends BaseBody> clazz) {
        // Supplies method 1 for both entries, since neither passes a method value.
        this(url, clazz, 1);
    }

    TeacherPermissionService(String url, Class<? extends BaseBody> clazz, int method) {
        mUrl = url;
        mClazz = clazz;
        mMethod = method;
    }
    @Override
    public String getUrl() {
        return Constants.BASEURL_TEACHER + mUrl;
    }

    @Override
    public Class<? extends BaseBody> getResponseClass() {
        return mClazz;
    }

    @Override
    public int getMethod() {
        return mMethod;
    }
}
