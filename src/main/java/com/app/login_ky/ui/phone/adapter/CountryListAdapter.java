/*
 * RecyclerView adapter listing country dial codes; each "name,code" string becomes a row showing
 * "name  +code", and tapping a row hands the bare code to the listener.
 */
package com.app.login_ky.ui.phone.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.commom_ky.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class CountryListAdapter extends RecyclerView.Adapter<CountryListAdapter.ViewHolder> {
    /**
     * Starts empty and stays so if the constructor gets null, so getItemCount returns 0 instead of
     * failing.
     */
    private List<String> lists = new ArrayList<>();

    private OnCountryClickListener mListener;

    public CountryListAdapter(List<String> lists, OnCountryClickListener mListener) {
        if (lists != null) {
            this.lists = lists;
        }
        this.mListener = mListener;
    }

    public interface OnCountryClickListener {
        void onItemClick(String zone);

    }

    @Override
    public CountryListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(ResourceUtils.getLayoutId("ky_adapter_question_type_item"), null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Split on the comma: parts[0] is the label and parts[1] the code, e.g. "Japan,81" shows
        // "Japan  +81" and a click passes "81"; an entry without a comma makes parts[1] throw.
        final String[] parts = lists.get(i).split(",");
        String country_zone = parts[0] + "  +" + parts[1];

        viewHolder.mQuestionTypeTv.setText(country_zone);
        viewHolder.mQuestionItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, a tap does nothing.
                if (mListener != null) {
                    mListener.onItemClick(parts[1]);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return lists.size();
    }


    /**
     * Looks up the label and the clickable row container by resource name once per created view.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mQuestionTypeTv;
        LinearLayout mQuestionItem;

        ViewHolder(View v) {
            super(v);
            mQuestionTypeTv = v.findViewById(ResourceUtils.getViewId("question_type_tv"));
            mQuestionItem = v.findViewById(ResourceUtils.getViewId("question_type_ll"));
        }
    }
}
