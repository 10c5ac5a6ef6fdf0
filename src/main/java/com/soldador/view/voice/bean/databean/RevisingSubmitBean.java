/*
 * Adds one int, correctSubmit, to BaseData; despite its name, isCorrectSubmit returns that raw
 * int, not a boolean.
 */
package com.soldador.view.voice.bean.databean;

import com.solvadex.base.bean.BaseData;

public class RevisingSubmitBean extends BaseData {
    private int correctSubmit;

    public int isCorrectSubmit() {
        return correctSubmit;
    }

    public void setCorrectSubmit(int correctSubmit) {
        this.correctSubmit = correctSubmit;
    }
}
