package com.soldador.schoolmaster.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the school-master tab fragments. The content view is inflated from getLayout(), and
 * fetchData() runs once per view, as soon as the view exists and the fragment is the page the user
 * sees (the tab pagers report that through setUserVisibleHint).
 */
public abstract class MasterBaseFragment extends Fragment {

    protected Context mContext;

    private boolean mViewCreated;
    private boolean mDataFetched;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayout(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewCreated = true;
        tryFetchData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryFetchData();
    }

    private void tryFetchData() {
        if (mViewCreated && !mDataFetched && getUserVisibleHint()) {
            mDataFetched = true;
            fetchData();
        }
    }

    /**
     * Subclasses register themselves on EventBus in onViewCreated; they are let go with the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mViewCreated = false;
        mDataFetched = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The content layout resource.
     */
    protected abstract int getLayout();

    /**
     * Loads the page's data; the view exists when this runs. Nothing by default.
     */
    protected void fetchData() {
    }
}
