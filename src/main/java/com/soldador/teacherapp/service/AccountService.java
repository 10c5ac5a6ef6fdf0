/*
 * Lists the account endpoints as IService entries. Each entry pairs a path under
 * Constants.BASEURL_TEACHER with the BaseBody subclass its response is parsed into.
 */
package com.soldador.teacherapp.service;

import com.soldador.application.Constants;
import com.soldador.bean.TeacherInfoModel;
import com.soldador.teacher.base.net.BaseBody;
import com.soldador.teacher.base.net.IService;

public enum AccountService implements IService {
    LOGIN("api/teacher/getLoginInfo", TeacherInfoModel.class);

    private final String mUrl;
    private final Class<? extends BaseBody> mClazz;
    private final int mMethod;

    AccountService(String url, Class<? extends BaseBody> clazz) {
        // Delegates with method 1, so every entry declared with two arguments reports 1 from
        // getMethod.
        this(url, clazz, 1);
    }

    AccountService(String url, Class<? extends BaseBody> clazz, int method) {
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
