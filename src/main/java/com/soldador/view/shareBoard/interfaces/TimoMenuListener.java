package com.soldador.view.shareBoard.interfaces;

/**
 * Told when the share board opens and when it closes, whatever closed it (an item, the footer,
 * a tap outside or back).
 */
public interface TimoMenuListener {
    void onShow();

    void onDismiss();
}
