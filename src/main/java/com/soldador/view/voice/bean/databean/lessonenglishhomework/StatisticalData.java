/*
 * Holds one statistics row: a rate kept as a String, so it is shown or parsed exactly as given,
 * plus two ints, num and rank, which default to 0 if never set.
 */
package com.soldador.view.voice.bean.databean.lessonenglishhomework;

import java.io.Serializable;

public class StatisticalData implements Serializable{
    /**
     * (占比)
     */
    private String rate;
    private int num;

    private int rank;

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getRate() {
        return rate;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getRank() {
        return rank;
    }
}
