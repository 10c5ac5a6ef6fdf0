package com.soldador.schoolmaster.view;

import com.soldador.schoolmaster.bean.GetOverView;
import com.soldador.schoolmaster.bean.GetQuickStart;

import java.util.List;

/**
 * View of SHomePresenter: the school-master home page.
 */
public interface SHomeView extends BaseView {

    void onOverViewSuccess(GetOverView overView);

    /**
     * The task list chosen for the quick-start cards; empty, never null.
     */
    void onQuickStartSuccess(List<GetQuickStart.CtsBean> list);
}
