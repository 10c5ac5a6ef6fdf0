package com.soldador.schoolmaster.view;

/**
 * What every school-master presenter can tell its view.
 */
public interface BaseView {

    /**
     * A server message to show, or a layout code such as "-1" (network error) or "-2" (no data).
     */
    void onError(String error);
}
