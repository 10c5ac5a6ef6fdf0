/*
 * Builds UMeng share content for one Activity and sends it through UMShareAPI with the listener
 * given at construction. The content can be a web page, a plain link, an image, a video or a
 * WeChat mini program. Most methods skip an empty title or description, set the platform, and
 * dispatch only while the activity is neither destroyed nor finishing. An exception while building
 * is turned into shareListener.onError with an IllegalAccessException. The Bitmap overloads check
 * first that the target client is installed and use the launcher icon when the bitmap is null.
 * Weibo web shares are rerouted to image shares.
 */
package com.soldador.util.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.soldador.teacherapp.R;
import com.solvadex.utils.LOGGER;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;

public class UMShareUtil {

    private UMShareAPI mShareAPI = null;
    private Activity mContext;
    private UMShareListener shareListener;
    /**
     * Defaults to SCALE, and only the Bitmap overload of shareImage applies it.
     */
    private UMImage.CompressStyle compressStyle = UMImage.CompressStyle.SCALE;

    public UMShareUtil(Activity context, UMShareListener shareListener) {
        this.mContext = context;
        this.shareListener = shareListener;
        mShareAPI = UMShareAPI.get(context);
    }

    public void shareWeb(SHARE_MEDIA platform, String title, String content, String imageUrl, String h5Url) {
        try {
            // Weibo gets an image share with the content as text instead of a web card, so h5Url
            // is not used.
            if (platform == SHARE_MEDIA.SINA) {
                shareImage(platform, title, content, imageUrl);
                return;
            }
            UMWeb web = new UMWeb(h5Url);
            if (!TextUtils.isEmpty(title)) {
                web.setTitle(title);
            }
            if (!TextUtils.isEmpty(content)) {
                web.setDescription(content);
            }
            UMImage thumb = new UMImage(mContext, imageUrl);

            web.setThumb(thumb);
            ShareAction shareAction = new ShareAction(mContext);
            shareAction.withMedia(web);
            shareAction.setPlatform(platform);
            // If the activity is going away the share is dropped, and the listener is not told.
            if (!mContext.isDestroyed() && !mContext.isFinishing()) {
                mShareAPI.doShare(mContext, shareAction, shareListener);
            }
        } catch (Exception e) {
            if (shareListener != null) {
                shareListener.onError(platform, new IllegalAccessException("异常"));
            }
        }
    }


    public void shareWeb(SHARE_MEDIA platform, String title, String content, Bitmap bitmap, String h5Url) {
        // Unlike the String overload, this checks for the client first; a missing client gets a
        // toast and no listener call.
        if (!mShareAPI.isInstall(mContext, platform)) {
            ToastUtils.showShort("请安装客户端");
            return;
        }
        try {
            if (platform == SHARE_MEDIA.SINA) {
                shareImage(platform, title, content, bitmap);
                return;
            }
            UMWeb web = new UMWeb(h5Url);
            if (!TextUtils.isEmpty(title)) {
                web.setTitle(title);
            }

            if (!TextUtils.isEmpty(content)) {
                web.setDescription(content);
            }
            // A null bitmap is replaced by the launcher icon, so there is always a thumbnail.
            bitmap = bitmap == null ? BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher) : bitmap;
            UMImage thumb = new UMImage(mContext, bitmap);
            web.setThumb(thumb);
            ShareAction shareAction = new ShareAction(mContext);
            shareAction.withMedia(web);
            shareAction.setPlatform(platform);

            if (!mContext.isDestroyed() && !mContext.isFinishing()) {
                mShareAPI.doShare(mContext, shareAction, shareListener);
            }
        } catch (Exception e) {
            if (shareListener != null) {
                shareListener.onError(platform, new IllegalAccessException("异常"));
            }
        }
    }

    /**
     * Sends a web card with no thumbnail; ObjectUtils.isEmpty skips a null or empty title or
     * description.
     */
    public void shareLink(SHARE_MEDIA platform, String title, String content, String h5Url) {
        try {
            UMWeb web = new UMWeb(h5Url);
            if (!ObjectUtils.isEmpty(title)) {
                web.setTitle(title);
            }

            if (!ObjectUtils.isEmpty(content)) {
                web.setDescription(content);
            }
            ShareAction shareAction = new ShareAction(mContext);
            shareAction.withMedia(web);
            shareAction.setPlatform(platform);
            if (!mContext.isDestroyed() && !mContext.isFinishing()) {
                mShareAPI.doShare(mContext, shareAction, shareListener);
            }
        } catch (Exception e) {
            if (shareListener != null) {
                shareListener.onError(platform, new IllegalAccessException("异常"));
            }
        }
    }

    public void shareImage(SHARE_MEDIA platform, String title, String content, String localUrl) {
        try {
            UMImage image = new UMImage(mContext, localUrl);
            if (!TextUtils.isEmpty(title)) {
                image.setTitle(title);
            }
            if (!TextUtils.isEmpty(content)) {
                image.setDescription(content);
            }
            ShareAction shareAction = new ShareAction(mContext);
            shareAction.withMedia(image);
            // Weibo also gets the content as the share's text, alongside the image description.
            if (platform == SHARE_MEDIA.SINA && !TextUtils.isEmpty(content)) {
                shareAction.withText(content);
            }
            shareAction.setPlatform(platform);
            if (!mContext.isDestroyed() && !mContext.isFinishing()) {
                mShareAPI.doShare(mContext, shareAction, shareListener);
            }
        } catch (Exception e) {
            if (shareListener != null) {
                shareListener.onError(platform, new IllegalAccessException("异常"));
            }
        }
    }

    /**
     * Sends videoUrl as a UMVideo card with an optional title and description.
     */
    public void shareVideo(SHARE_MEDIA platform, String title, String content, String videoUrl) {
        try {
            UMVideo video = new UMVideo(videoUrl);
            if (!ObjectUtils.isEmpty(title)) {
                video.setTitle(title);
            }
            if (!ObjectUtils.isEmpty(content)) {
                video.setDescription(content);
            }
            ShareAction shareAction = new ShareAction(mContext);
            shareAction.withMedia(video);
            shareAction.setPlatform(platform);
            if (!mContext.isDestroyed() && !mContext.isFinishing()) {
                mShareAPI.doShare(mContext, shareAction, shareListener);
            }
        } catch (Exception e) {
            if (shareListener != null) {
                shareListener.onError(platform, new IllegalAccessException("异常"));
            }
        }
    }


    public void shareImage(SHARE_MEDIA platform, String title, String content, Bitmap bitmap) {

        // A missing client shows a toast and returns before compressStyle or the bitmap fallback
        // are used.
        if (!mShareAPI.isInstall(mContext, platform)) {
            ToastUtils.showShort("请安装客户端");
            return;
        }
        try {
            bitmap = bitmap == null ? BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher) : bitmap;
            UMImage image = new UMImage(mContext, bitmap);
            if (!TextUtils.isEmpty(title)) {
                image.setTitle(title);
            }
            if (!TextUtils.isEmpty(content)) {
                image.setDescription(content);
            }
            ShareAction shareAction = new ShareAction(mContext);
            shareAction.withMedia(image);

            if (platform == SHARE_MEDIA.SINA && !TextUtils.isEmpty(content)) {
                shareAction.withText(content);
            }
            // The compression style set through setCompressStyle affects only this kind of share.
            image.compressStyle = compressStyle;
            shareAction.setPlatform(platform);

            if (!mContext.isDestroyed() && !mContext.isFinishing()) {
                mShareAPI.doShare(mContext, shareAction, shareListener);
            }
        } catch (Exception e) {
            if (shareListener != null) {
                shareListener.onError(platform, new IllegalAccessException("异常"));
            }
        }
    }

    public void setCompressStyle(UMImage.CompressStyle compressStyle) {
        this.compressStyle = compressStyle;
    }

    public boolean checkWXInstalled() {
        return mShareAPI.isInstall(mContext, SHARE_MEDIA.WEIXIN);
    }


    /**
     * Unlike the other share methods, this sends through ShareAction.share() with the listener as
     * its callback and does not check the activity's state. Title, description, path and userName
     * are set without any empty check.
     */
    public void shareWXSmallProgram(SHARE_MEDIA platform, String webpageUrl, Bitmap bitmap,
                                    String title, String userName, String path, String description, String content) {
        try {

            bitmap = bitmap == null ? BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher) : bitmap;
            UMImage image = new UMImage(mContext, bitmap);
            UMMin umMin = new UMMin(webpageUrl);
            umMin.setThumb(image);  //必须传入
            umMin.setTitle(title);  //标题
            umMin.setDescription(description); //描述
            umMin.setPath(path);  //小程序页面
            umMin.setUserName(userName); //原始ID
            new ShareAction(mContext).withMedia(umMin)
                    .setPlatform(platform)
                    .setCallback(shareListener)
                    .share();
        } catch (Exception e) {
            LOGGER.log(e);
            if (shareListener != null) {
                shareListener.onError(platform, new IllegalAccessException("异常"));
            }
        }
    }

    /**
     * Accepts either a string resource id or a position 0 to 4, so both R.string.zone and 3 give
     * QZONE; R.string.save and 4 give SINA, and any other id falls back to WEIXIN.
     */
    public SHARE_MEDIA getSharePlatform(int id) {
        SHARE_MEDIA platform = SHARE_MEDIA.WEIXIN;
        switch (id) {
            case R.string.share_wx:
            case 0:
                platform = SHARE_MEDIA.WEIXIN;
                break;
            case R.string.share_circle:
            case 1:
                platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case R.string.share_qq:
            case 2:
                platform = SHARE_MEDIA.QQ;
                break;
            case R.string.zone:
            case 3:
                platform = SHARE_MEDIA.QZONE;
                break;
            case R.string.save:
            case 4:
                platform = SHARE_MEDIA.SINA;
                break;
            default:
                break;
        }
        return platform;
    }


}
