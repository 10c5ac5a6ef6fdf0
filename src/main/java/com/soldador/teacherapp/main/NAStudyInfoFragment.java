/*
 * Study report page that shows class statistics in a ViewPager of sub-fragments, with one page per
 * class type the teacher has. onCreateView inflates and binds the layout, registers with EventBus
 * and shows the content area. lazyLoad then builds the pages from MainActivity.moduleListBean.
 * Each sub-fragment posts a StudyInfoRequestEvent after loading, and onStudyInfoRequestEvent
 * collects these to decide whether to jump to the face-to-face tab. onDestroy unregisters,
 * matching the registration in onCreateView.
 */
package com.soldador.teacherapp.main;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.soldador.base.BaseFragment;
import com.soldador.base.BaseMainPageFragment;
import com.soldador.base.adapter.GSFragmentViewPagerAdapter;
import com.soldador.teacher.base.utils.LogUtil;
import com.soldador.teacherapp.R;
import com.soldador.teacherapp.main.bean.StudyInfoRequestEvent;
import com.soldador.view.SlidingTabLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 学习报告
 */
public class NAStudyInfoFragment extends BaseMainPageFragment {


  ConstraintLayout clErrorUi;
  View llContent;
  ViewPager vpClassStatistic;
  SlidingTabLayout tabLayoutClassStatistic;
  View vLine;

  /**
   * Statuses are appended and never cleared, and they are only checked while exactly two are held,
   * so a third event from a later refresh never changes the page again.
   */
  ArrayList<StudyInfoRequestEvent.RequestStatus> events = new ArrayList<>();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    mContainer = (ViewGroup) inflater.inflate(R.layout.fragment_study_info, container, false);
    ButterKnife.bind(this, mContainer);
    // onCreateView can run again on the same instance while it is still registered until
    // onDestroy, and EventBus rejects a second registration.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    initView();
    return mContainer;

  }

  private void initView() {
    clErrorUi.setVisibility(View.GONE);
    llContent.setVisibility(View.VISIBLE);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onStudyInfoRequestEvent(StudyInfoRequestEvent event) {
    LogUtil.i("StudyInfoRequestEvent：" + event.getStatus().name());
    events.add(event.getStatus());
    // Example: with both tabs, the double-teacher page is index 0 and the normal page is index 1.
    // If double-teacher reports no data and normal reports data, the pager moves to index 1.
    if (events.size() == 2) {
      if (events.contains(StudyInfoRequestEvent.RequestStatus.DOUBLE_TEACHER_NO_DATA)
          && events.contains(StudyInfoRequestEvent.RequestStatus.NORMAL_TEACHER_HAS_DATA)) {
        vpClassStatistic.setCurrentItem(1, true);
      }
    }
  }

  private void initData() {
    // 0普通班,1双师班
    ArrayList<BaseFragment> list = new ArrayList<>();
    // Without module info no pages are built, and the pager keeps no adapter.
    if (MainActivity.moduleListBean == null) {
      return;
    }
    // Both class types exist: the double-teacher page comes first and the normal page second, and
    // the titles follow that same order.
    if (MainActivity.moduleListBean.getIsNormalClass() == 1
        && MainActivity.moduleListBean.getIsDoubleClass() == 1) {
      list.add(NAStudyInfoSubFragment.newInstance("1"));
      list.add(NAStudyInfoSubFragment.newInstance("0"));

      String[] titles = new String[]{"双师班", "面授班"};
      if (getActivity() != null) {
        GSFragmentViewPagerAdapter mAdapter = new GSFragmentViewPagerAdapter(
            getChildFragmentManager(), list);
        vpClassStatistic.setAdapter(mAdapter);
      }
      tabLayoutClassStatistic.setViewPager(vpClassStatistic, titles);
      // The initially selected title is bolded here because onPageSelected only fires when the
      // page changes.
      tabLayoutClassStatistic.getTitleView(tabLayoutClassStatistic.getCurrentTab())
          .setTypeface(
          Typeface.defaultFromStyle(
              Typeface.BOLD));
      vpClassStatistic.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
          // Bolds only the title at the selected position and resets every other tab to normal
          // weight.
          int count = tabLayoutClassStatistic.getTabCount();
          for (int i = 0; i < count; i++) {
            TextView titleView = tabLayoutClassStatistic.getTitleView(i);

            if (i == position) {
              titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
              titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
          }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
      });
    } else {
      // Single class type: one page, with the tab strip and divider hidden. If neither flag is 1,
      // the list stays empty and the adapter has no pages.
      if (MainActivity.moduleListBean.getIsNormalClass() == 1) {
        list.add(NAStudyInfoSubFragment.newInstance("0"));
      } else if (MainActivity.moduleListBean.getIsDoubleClass() == 1) {
        list.add(NAStudyInfoSubFragment.newInstance("1"));
      }
      tabLayoutClassStatistic.setVisibility(View.GONE);
      vLine.setVisibility(View.GONE);
      GSFragmentViewPagerAdapter mAdapter = new GSFragmentViewPagerAdapter(
          getChildFragmentManager(), list);
      vpClassStatistic.setAdapter(mAdapter);
    }
  }

  @Override
  protected void lazyLoad() {
    // Pages are built here rather than in onCreateView, so the sub-fragments and their requests
    // start only when the base class triggers the lazy load.
    initData();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void refreshUI(String from) {

  }


}
