package com.soldador.teacher.base.net;

/**
 * @Desc: 网络请求接口服务类
 */

public interface IService {
    /**
     * 获取接口地址
     *
     * @return
     */
    String getUrl();

    /**
     * 获取请求方式 POST、GET
     * @return
     */
    int getMethod();

    /**
     * The response body class must extend BaseBody.
     */
    Class<? extends BaseBody> getResponseClass();
}
