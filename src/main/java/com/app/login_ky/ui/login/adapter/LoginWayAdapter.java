/*
 * Shows the configured login methods as a grid of icon cells and reports which one was tapped.
 * Each SupportLoginBean's type string picks the background image for its cell, and a tap passes
 * that same type string to the OnLoginWayClickListener given at construction. The list is held by
 * reference and its size is the item count, so the presenter that builds it has to finish adding
 * entries before handing it over.
 */
package com.app.login_ky.ui.login.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.commom_ky.entity.config.SDKConfigBean;
import com.app.commom_ky.holder.SupportLayoutHolder;
import com.app.commom_ky.utils.NoDoubleClickUtils;
import com.app.commom_ky.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部的登录方式
 */

public class LoginWayAdapter extends RecyclerView.Adapter<LoginWayAdapter.ViewHolder> {

    /**
     * Entries shown in list order, one cell each; the constructor's list replaces this initial
     * empty one.
     */
    private List<SDKConfigBean.SupportLoginBean> mLists = new ArrayList<>();
    private OnLoginWayClickListener mListener;
    SupportLayoutHolder LayoutHolder;

    public LoginWayAdapter(SupportLayoutHolder LayoutHolder, List<SDKConfigBean.SupportLoginBean> mLists, OnLoginWayClickListener mListener) {
        this.mLists = mLists;
        this.mListener = mListener;
        this.LayoutHolder = LayoutHolder;
    }


    /**
     * Holds only the item's TextView, looked up by name through ResourceUtils.getViewId.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView mLoginWayIcon;

        public ViewHolder(View view) {
            super(view);
            mLoginWayIcon = view.findViewById(ResourceUtils.getViewId("login_way_img_icon"));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceUtils.getLayoutId("ky_adapter_login_way_item"), null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final SDKConfigBean.SupportLoginBean bean = mLists.get(position);
        // Holders are recycled, and only the "logout" entry writes a label, so the text is cleared
        // first; otherwise a reused cell could keep that label under another icon.
        holder.mLoginWayIcon.setText("");
        if (TextUtils.equals(bean.getType(), "account")) {
            holder.mLoginWayIcon.setBackgroundResource(ResourceUtils.getMipmapId("login_email_id"));
        } else if (TextUtils.equals(bean.getType(), "mobile")) {
            holder.mLoginWayIcon.setBackgroundResource(ResourceUtils.getMipmapId("login_gc"));
        } else if (TextUtils.equals(bean.getType(), "guest")) {
            holder.mLoginWayIcon.setBackgroundResource(ResourceUtils.getMipmapId("login_guest"));
        } else if (TextUtils.equals(bean.getType(), "naver")) {
            holder.mLoginWayIcon.setBackgroundResource(ResourceUtils.getMipmapId("login_naver"));
        } else if (TextUtils.equals(bean.getType(), "line")) {
            holder.mLoginWayIcon.setBackgroundResource(ResourceUtils.getMipmapId("login_line"));
        } else if (TextUtils.equals(bean.getType(), "facebook")) {
            holder.mLoginWayIcon.setBackgroundResource(ResourceUtils.getMipmapId("login_fb"));
        } else if (TextUtils.equals(bean.getType(), "google")) {
            holder.mLoginWayIcon.setBackgroundResource(ResourceUtils.getMipmapId("login_google"));
        } else if(TextUtils.equals(bean.getType(), "login")){
            // "login" and "logout" are not server login types but the filler entries
            // LoginWayPresenter appends when exactly three types are configured; "login" reuses
            // the guest icon.
            holder.mLoginWayIcon.setBackgroundResource(ResourceUtils.getMipmapId("login_guest"));
        }else if(TextUtils.equals(bean.getType(), "logout")){
            // The "logout" filler gets both an icon and the text of the change_account_content
            // string resource.
            holder.mLoginWayIcon.setBackgroundResource(ResourceUtils.getMipmapId("change_account"));
            holder.mLoginWayIcon.setText(ResourceUtils.getStringId("change_account_content"));
        } else if (TextUtils.equals(bean.getType(), "twitter")) {
            holder.mLoginWayIcon.setBackgroundResource(ResourceUtils.getMipmapId("login_twitter"));
        }  else if (TextUtils.equals(bean.getType(), "citation")) {
            holder.mLoginWayIcon.setBackgroundResource(ResourceUtils.getMipmapId("login_citation"));
        }

        holder.mLoginWayIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that NoDoubleClickUtils reports as too close together are dropped, and a
                // null listener is skipped, so one tap gives at most one onLoginWayItemClicked
                // call with the bean's raw type string.
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    if (mListener != null) {
                        mListener.onLoginWayItemClicked(bean.getType());
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mLists.size();
    }


    /**
     * 点击登录方式的interface
     */
    public interface OnLoginWayClickListener {
        /**
         * Receives the raw type string of the tapped entry, including the filler values "login"
         * and "logout".
         */
        void onLoginWayItemClicked(String type);
    }
}
