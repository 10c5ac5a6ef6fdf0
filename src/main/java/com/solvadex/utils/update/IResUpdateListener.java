package com.solvadex.utils.update;

import android.content.Context;

/**
 * Progress of an H5/RN resource update (UpdateUtil); the results arrive on the main thread.
 */
public interface IResUpdateListener {
    /** Checking or downloading has begun. */
    void onUpdating();

    /** The resources are unpacked and ready. */
    void onUpdateSuccess(Context context);

    /** Copying, downloading or unpacking failed. */
    void onUpdateFail();
}
