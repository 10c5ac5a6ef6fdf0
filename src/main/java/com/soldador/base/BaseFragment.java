/*
 * Dispatches each setUserVisibleHint call to the parent and then to onVisibleToUser or
 * onHideToUser, both empty hooks for subclasses.
 */
package com.soldador.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvadex.base.GSBaseFragment;

public class BaseFragment extends GSBaseFragment {


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onVisibleToUser();
        } else {
            onHideToUser();
        }
    }

    /**
     * 只能通过{@link #setUserVisibleHint(boolean)} 回调
     */
    protected void onHideToUser() {
    }

    /**
     * 只能通过{@link #setUserVisibleHint(boolean)} 回调
     */
    public void onVisibleToUser() {

    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // Returns no view by default; subclasses supply their own layout by overriding this.
        return null;
    }

    @Override
    public void kickOut() {
    }
}
