package com.solvadex.utils.update;

/**
 * Listener of a check the user asked for (settings page): the update dialog shows even if it was
 * closed today, and onNoUpdate says when there is no newer app.
 */
public interface IOnlyCheckNAUpdate extends IResUpdateListener {
    void onNoUpdate();
}
