package com.solvadex.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of every fragment. The view comes from initView unless a subclass overrides
 * onCreateView itself; mContext is the host page while the fragment is attached.
 */
public abstract class GSBaseFragment extends Fragment implements View.OnClickListener {

    protected Context mContext;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initView(inflater, container);
    }

    /**
     * Builds the fragment's view; null for a fragment without one.
     */
    protected abstract View initView(LayoutInflater inflater, ViewGroup container);

    /**
     * The account was signed in elsewhere; the fragment should drop user data.
     */
    public abstract void kickOut();

    /** Clicks of the views a page hands itself as listener; pages that do so override this. */
    @Override
    public void onClick(View v) {
    }
}
