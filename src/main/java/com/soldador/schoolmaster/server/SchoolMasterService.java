/*
 * Describes one endpoint as an IService: a path relative to the account base URL, the BaseBody
 * subclass its reply is read into, and a method code.
 */
package com.soldador.schoolmaster.server;

import com.soldador.application.Constants;
import com.soldador.teacher.base.net.BaseBody;
import com.soldador.teacher.base.net.IService;

public class SchoolMasterService implements IService {
    private final String mUrl;
    private final Class<? extends BaseBody> mClz;
    private final int mMethod;

    //配置请求路径
    SchoolMasterService(String url, Class<? extends BaseBody> clz) {
        // The two-argument form fixes the method code at 0.
        this(url, clz, 0);
    }

    SchoolMasterService(String url, Class<? extends BaseBody> clz, int method) {
        mUrl = url;
        mClz = clz;
        mMethod = method;
    }

    @Override
    public String getUrl() {
        // Plain concatenation, so the path must supply any separator that the base does not end
        // with.
        return Constants.BASEURL_ACCOUNT + mUrl;
    }

    @Override
    public Class<? extends BaseBody> getResponseClass() {
        return mClz;
    }

    @Override
    public int getMethod() {
        return mMethod;
    }
}
