/*
 * Eases a LoopView toward a target scroll: each timer run moves totalScrollY by a tenth of the
 * distance still left and messages the view's handler, and once nothing is left it cancels the
 * view's future and sends a different message.
 */
package com.soldador.rn.base.thirdpard.view;

import java.util.TimerTask;

final class SmoothScrollTimerTask extends TimerTask {

    int realTotalOffset;
    int realOffset;
    int offset;
    final LoopView loopView;

    SmoothScrollTimerTask(LoopView loopView, int offset) {
        this.loopView = loopView;
        this.offset = offset;
        // Integer.MAX_VALUE means the remainder has not yet been taken from offset; the first run
        // replaces it.
        this.realTotalOffset = Integer.MAX_VALUE;
        this.realOffset = 0;
    }

    @Override
    public final void run() {
        if (realTotalOffset == Integer.MAX_VALUE) {
            realTotalOffset = offset;
        }
        //把要滚动的范围细分成10小份,按10小助攻等待滚动
        realOffset = (int) ((float) realTotalOffset * 0.1F);
        // With offset 25 the steps are 2, 2, 2 and so on; once a tenth truncates to 0, a step of 1
        // or -1 in the remainder's sign lets it still reach exactly zero.
        if (realOffset == 0) {
            if (realTotalOffset < 0) {
                realOffset = -1;
            } else {
                realOffset = 1;
            }
        }

        if (Math.abs(realTotalOffset) <= 0) {

            loopView.cancelFuture();
            loopView.handler.sendEmptyMessage(1000 * 3);
        } else {
            loopView.totalScrollY = loopView.totalScrollY + realOffset;
            loopView.handler.sendEmptyMessage(1000);
            realTotalOffset = realTotalOffset - realOffset;
        }
    }
}
