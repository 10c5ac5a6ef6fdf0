/*
 * Feeds a banner list from one of two sources: remote banner entries whose images Glide loads from
 * a URL, or local drawable resource ids. Each refresh method replaces its list, sets the mode and
 * redraws. The mode then decides the item count, which list a position reads from, and whether
 * taps are reported. Only remote banners are passed to the click listener.
 */
package com.soldador.teacherapp.main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.soldador.base.utils.NoDoubleClickListener;
import com.soldador.base.utils.ViewUtil;
import com.soldador.teacherapp.R;
import com.soldador.teacherapp.main.bean.BannerList;
import com.soldador.view.banner.BannerLayout;

import java.util.ArrayList;
import java.util.List;

public class WebBannerAdapter extends RecyclerView.Adapter<WebBannerAdapter.MzViewHolder> {

    private List<BannerList.Banner> mNetList = new ArrayList<>();
    private List<Integer> mLocalList = new ArrayList<>();
    //banner类型 1:网页加载 2：本地加载
    private byte mBannerType;

    private BannerLayout.OnBannerItemClickListener onBannerItemClickListener;

    public WebBannerAdapter() {

    }

    public void refreshLocalBanner(List<Integer> localList) {
        mBannerType = 2;
        // The elements are copied into the adapter's own list, so later changes to the caller's
        // list show only after the next refresh.
        mLocalList.clear();
        mLocalList.addAll(localList);
        notifyDataSetChanged();
    }

    public void refreshNetBanner(List<BannerList.Banner> netList) {
        mBannerType = 1;
        mNetList.clear();
        mNetList.addAll(netList);
        notifyDataSetChanged();
    }

    public void setOnBannerItemClickListener(BannerLayout.OnBannerItemClickListener onBannerItemClickListener) {
        this.onBannerItemClickListener = onBannerItemClickListener;
    }

    @NonNull
    @Override
    public MzViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MzViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(MzViewHolder holder, int position) {
        ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
        // Cards are narrower than the screen so neighbours show at the sides; on a 1080 px screen
        // where dp2px(32) gives 96, the width is (1080 - 96) / 1.2 = 820 px.
        params.width = (int) ((ViewUtil.getScreenWidth(holder.imageView.getContext()) - ViewUtil.dp2px(32)) / 1.2f);
        holder.imageView.setLayoutParams(params);
        ImageView imageView =  holder.imageView;
        int myPosition = getPosition(position);
        if (mBannerType == 1) {
            String url = mNetList.get(myPosition).getResourceUrl();
            Glide.with(imageView.getContext())
                    .load(url)
                    .into(imageView);
        } else if (mBannerType == 2) {
            imageView.setImageResource(mLocalList.get(myPosition));
        }
        // A bound view gets a new listener on every bind, replacing the one from its last
        // position; the captured myPosition belongs to this binding.
        imageView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (onBannerItemClickListener != null) {
                    if (mBannerType == 1) {
                        onBannerItemClickListener.onBannerItemClick(mNetList.get(myPosition));
                    }
                }
            }
        });
    }

    /**
     * Wraps an adapter position onto the active list, e.g. position 4 with 3 remote banners gives
     * 1; the list must be non-empty, which holds here because an empty list yields no items to
     * bind.
     */
    private int getPosition(int position) {
        if (mBannerType == 1) {
            return position % mNetList.size();
        } else {
            return position % mLocalList.size();
        }
    }

    @Override
    public int getItemCount() {
        if (mBannerType == 1) {
            return mNetList.size();
        } else if (mBannerType == 2) {
            return mLocalList.size();
        }
        return 0;
    }

    /**
     * Holds the ImageView with id image from the item_image layout.
     */
    class MzViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        MzViewHolder(View itemView) {
            super(itemView);
            imageView =  itemView.findViewById(R.id.image);
        }
    }
}
