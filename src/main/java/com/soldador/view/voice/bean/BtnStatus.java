/*
 * Groups an ImageView with a width, a height and an image resource id so they can be passed around
 * as one value; it only stores them and never applies them to the view.
 */
package com.soldador.view.voice.bean;

import android.widget.ImageView;

public class BtnStatus {
    /**
     * Held as a live reference, so this object keeps the view reachable for as long as it is
     * itself held.
     */
    private ImageView mImageView;
    private int mWidth;
    private int mHeight;
    private int mImageRes;

    public BtnStatus(ImageView imageView, int width, int height, int imageRes) {
        mImageView = imageView;
        mWidth = width;
        mHeight = height;
        mImageRes = imageRes;
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public void setImageView(ImageView mImageView) {
        this.mImageView = mImageView;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int mWidth) {
        this.mWidth = mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int mHeight) {
        this.mHeight = mHeight;
    }

    public int getImageRes() {
        return mImageRes;
    }

    public void setImageRes(int mImageRes) {
        this.mImageRes = mImageRes;
    }
}
