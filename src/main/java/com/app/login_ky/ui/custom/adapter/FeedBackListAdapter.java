/*
 * Feeds a RecyclerView with submitted feedback entries, binding each entry's title, handling
 * status and creation time into a ky_adapter_feed_list_item row. refreshData replaces the list and
 * loadMoreData extends it. A tap on a row hands that entry to the OnFeedBackItemClickListener
 * given to the constructor.
 */
package com.app.login_ky.ui.custom.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.TimeUtils;
import com.app.login_ky.bean.CheckFeedBackBean;

import java.util.ArrayList;
import java.util.List;

public class FeedBackListAdapter extends RecyclerView.Adapter<FeedBackListAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Starts empty. When the constructor receives a list it holds that list itself, so refreshData
     * and loadMoreData modify the same list object the caller passed in.
     */
    private List<CheckFeedBackBean.ItemsBean> lists = new ArrayList<>();
    private OnFeedBackItemClickListener mListener;

    public FeedBackListAdapter(List<CheckFeedBackBean.ItemsBean> lists,OnFeedBackItemClickListener listener) {

        if (lists != null) {
            this.lists = lists;
        }
        mListener = listener;

    }

    /**
     * Clears and refills the held list, then redraws every row with notifyDataSetChanged.
     */
    public void refreshData(List<CheckFeedBackBean.ItemsBean> items){
        lists.clear();
        lists.addAll(items);
        notifyDataSetChanged();
    }
    public void loadMoreData(List<CheckFeedBackBean.ItemsBean> items){
        lists.addAll(items);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The parent's context is kept for the color lookups in onBindViewHolder, which
        // RecyclerView only calls after a holder has been created.
        mContext = viewGroup.getContext();
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(ResourceUtils.getLayoutId("ky_adapter_feed_list_item"),null);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        CheckFeedBackBean.ItemsBean items = lists.get(position);
        viewHolder.mFeedBackTitle.setText(items.getTitle());
        // Status "1" shows the handled text in the ky_color_1EC800 color. Any other value,
        // including null (which TextUtils.equals accepts), shows the not-handled text in
        // ky_color_A2A2A2.
        if (TextUtils.equals(items.getStatus(),"1")) {
            viewHolder.mFeedBackStatus.setText(ResourceUtils.getStringId("ky_handle_success"));
            viewHolder.mFeedBackStatus.setTextColor(mContext.getResources().getColor(ResourceUtils.getColorId("ky_color_1EC800")));
        } else {
            viewHolder.mFeedBackStatus.setText(ResourceUtils.getStringId("ky_handle_none"));
            viewHolder.mFeedBackStatus.setTextColor(mContext.getResources().getColor(ResourceUtils.getColorId("ky_color_A2A2A2")));
        }

        // created_at is turned into display text by TimeUtils.millis2String.
        viewHolder.mFeedBackTime.setText(TimeUtils.millis2String(items.getCreated_at()));
        // The listener is set again on every bind, so a recycled row reports the entry now at its
        // position. A null listener makes taps do nothing.
        viewHolder.mFeedBackItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onFeedBackItemClicked(items);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public  TextView mFeedBackTitle;
        public  TextView mFeedBackStatus;
        public  TextView mFeedBackTime;
        public  RelativeLayout mFeedBackItem;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mFeedBackTitle = itemView.findViewById(ResourceUtils.getViewId("feed_back_title_tv"));
            mFeedBackStatus = itemView.findViewById(ResourceUtils.getViewId("feed_back_status_tv"));
            mFeedBackTime = itemView.findViewById(ResourceUtils.getViewId("feed_back_time_tv"));
            mFeedBackItem = itemView.findViewById(ResourceUtils.getViewId("feed_back_item_rl"));
        }
    }


    public interface OnFeedBackItemClickListener{
         void onFeedBackItemClicked(CheckFeedBackBean.ItemsBean items);
    }

}
