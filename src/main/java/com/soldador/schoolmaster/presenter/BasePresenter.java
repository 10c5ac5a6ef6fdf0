/*
 * Holds the view for subclasses and clears it in destory, so callbacks that arrive late can test
 * mView for null.
 */
package com.soldador.schoolmaster.presenter;

import com.soldador.schoolmaster.view.BaseView;

public abstract class BasePresenter<T extends BaseView> {

    T mView;

    public BasePresenter(T t) {
        this.mView = t;
    }

    public void destory() {
        mView = null;
    }
}
