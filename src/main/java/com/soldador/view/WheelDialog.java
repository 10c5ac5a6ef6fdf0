package com.soldador.view;

import com.soldador.teacherapp.doubleteacher.PerformanceAppraisalActivity;
import com.soldador.util.DateUtil;

import java.util.ArrayList;

/**
 * The month picker of the performance appraisal page: a bottom wheel of the MONTH_COUNT months
 * ("yyyy-MM", oldest first) up to the given month, which is shown selected; confirming a month
 * loads it on the page (PerformanceAppraisalActivity.getData).
 */
public class WheelDialog extends WheelDialogString {

    static final int MONTH_COUNT = 12;

    public WheelDialog(final PerformanceAppraisalActivity activity, String month) {
        super(new ChooseSubjectListener() {
            @Override
            public void onChooseed(String subject) {
                activity.getData(subject);
            }
        }, activity, monthsUpTo(month));
        if (month != null) {
            setCurrentItem(month);
        }
    }

    /**
     * The MONTH_COUNT months ending with month, oldest first, e.g. "2024-02" gives "2023-03" ...
     * "2024-02". A null month gives an empty list.
     */
    static ArrayList<String> monthsUpTo(String month) {
        ArrayList<String> months = new ArrayList<>();
        String current = month;
        while (current != null && months.size() < MONTH_COUNT) {
            months.add(0, current);
            current = DateUtil.getLastMonth(current);
        }
        return months;
    }
}
