package com.solvadex.utils.update.bean;

import com.solvadex.base.bean.WebResourceInfoBean;

/**
 * Body of the checkVersion.do answer: the newest native app, H5 bundle and RN bundle; each is
 * null when the server has nothing for it.
 */
public class UpdateBody {
    public WebResourceInfoBean app;
    public WebResourceInfoBean h5;
    public WebResourceInfoBean rn;
}
