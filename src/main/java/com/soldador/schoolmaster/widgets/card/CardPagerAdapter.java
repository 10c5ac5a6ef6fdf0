/*
 * Supplies one card page per quick-start task to a ViewPager. addCardItem or addCardItems fill
 * mData and a parallel mViews list of null placeholders. instantiateItem inflates and binds a card
 * and stores its CardView at the same index, and destroyItem clears that slot again, so
 * getCardViewAt returns null for pages not currently instantiated. The base elevation is taken
 * from the first card inflated, and each card opens a task-detail web page when tapped.
 */
package com.soldador.schoolmaster.widgets.card;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.fastjson.JSONObject;
import com.soldador.application.ConstantsH5;
import com.soldador.schoolmaster.bean.GetQuickStart;
import com.soldador.schoolmaster.utils.StringUtils;
import com.soldador.teacherapp.R;

import java.util.ArrayList;
import java.util.List;

public class CardPagerAdapter extends PagerAdapter implements CardAdapter {

    /**
     * Same length as mData; a slot holds a CardView only while that page is instantiated.
     */
    private List<CardView> mViews;
    private List<GetQuickStart.CtsBean> mData;
    /**
     * Zero until the first instantiateItem reads it from the inflated card.
     */
    private float mBaseElevation;
    /**
     * Ten task icons, chosen by iconType in bind.
     */
    private static final int[] task_imgs = new int[]{
            R.drawable.img_task_1,R.drawable.img_task_6,R.drawable.img_task_3,
            R.drawable.img_task_4,R.drawable.img_task_5,R.drawable.img_task_2,
            R.drawable.img_task_7,R.drawable.img_task_8,R.drawable.img_task_9,
            R.drawable.img_task_10

    };
    public CardPagerAdapter() {
        mData = new ArrayList<GetQuickStart.CtsBean>();
        mViews = new ArrayList<>();
    }

    public void addCardItem(GetQuickStart.CtsBean item) {
        mViews.add(null);
        mData.add(item);
    }

    /**
     * Replaces all items rather than appending, and drops any stored card views.
     */
    public void addCardItems(List<GetQuickStart.CtsBean> list){
        mViews.clear();
        mData.clear();
        mData.addAll(list);
        if(null != list && list.size()>0){
            for(GetQuickStart.CtsBean bean :list){
                // One placeholder per item keeps mViews index-aligned with mData, so the set() in
                // instantiateItem stays in range.
                mViews.add(null);
            }
        }
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated root view as the page key, so an identity check is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.item_vp_tasklist, container, false);

        container.addView(view);
        bind(mData.get(position), view);
        CardView cardView = view.findViewById(R.id.cardView);

        // A zero base elevation is replaced once by this card's elevation.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }
        // MAX_ELEVATION_FACTOR is 1, so the maximum equals the base elevation.
        float maxElevation = mBaseElevation * MAX_ELEVATION_FACTOR;
        cardView.setMaxCardElevation(maxElevation);
        mViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object arg2) {
        container.removeView((View) arg2);
        // This guard is needed because addCardItems may have shortened mViews since this page was
        // created.
        if (position < mViews.size()) {
            mViews.set(position, null);
        }
    }

    private void bind(final GetQuickStart.CtsBean item, View view) {
        TextView mTitleTextView = view.findViewById(R.id.tv_card_title);
        TextView mSubTitleTextView = view.findViewById(R.id.tv_card_subTitle);
        ImageView imageView = view.findViewById(R.id.iv_card_img);
        ImageView iv_task_finished = view.findViewById(R.id.iv_task_finished);
        // Maps iconType 1..10 to indices 0..9 and wraps higher values: 11 gives 0, while iconType
        // 0 gives -1, which is clamped to 0.
        int imageIndex = (item.getIconType()-1)%10;
        if(imageIndex<0){
            imageIndex = 0;
        }
        imageView.setImageResource(task_imgs[imageIndex]);
        TextView tv_card_status = view.findViewById(R.id.tv_card_status);
        mTitleTextView.setText(item.getName());
        mSubTitleTextView.setText(item.getDescription());
        if (item.isTaskComplete()) {
            tv_card_status.setVisibility(View.INVISIBLE);
        } else {
            tv_card_status.setVisibility(View.VISIBLE);
            tv_card_status.setText("待完成");
        }
        iv_task_finished.setVisibility(item.isTaskComplete() ? View.VISIBLE : View.GONE);
        // A tap opens the task-details H5 page with taskId and messageType 0; the view's context
        // must be an Activity for the cast to succeed.
        view.findViewById(R.id.rl_parent).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject param = new JSONObject();
                param.put("taskId", item.getId());
                param.put("messageType", 0);
                StringUtils.gotoWeb((Activity) (v.getContext()), ConstantsH5.SCHOOLMASTER_TASKDETAILS, param);
            }
        });

    }

    // Forces all pages to be recreated on notifyDataSetChanged
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

}
