/*
 * Lists question types by name in the type-selection popup and reports the tapped QuestionType
 * through OnQuestionTypeClickListener. The submit screen uses that callback to update its
 * selection and close the popup.
 */
package com.app.login_ky.ui.custom.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.commom_ky.utils.ResourceUtils;
import com.app.login_ky.bean.QuestionType;

import java.util.ArrayList;
import java.util.List;

public class FeedTypeListAdapter extends RecyclerView.Adapter<FeedTypeListAdapter.ViewHolder> {

    private List<QuestionType> lists = new ArrayList<>();
    private OnQuestionTypeClickListener mListener;

    /**
     * A null list leaves the empty ArrayList in place, so the adapter shows zero rows instead of
     * failing in getItemCount.
     */
    public FeedTypeListAdapter(List<QuestionType> lists, OnQuestionTypeClickListener mListener) {
        if (lists != null) {
            this.lists = lists;
        }
        this.mListener = mListener;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(ResourceUtils.getLayoutId("ky_adapter_question_type_item"), null);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        final QuestionType type = lists.get(i);
        viewHolder.mQuestionTypeTv.setText(type.getName());
        // Rebinding replaces the click listener, so a reused row always reports the type at its
        // current position. With no listener, taps are ignored.
        viewHolder.mQuestionItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onQuestionTypeClicked(type);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mQuestionTypeTv;
        public LinearLayout mQuestionItem;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The row layout must contain question_type_tv for the name and question_type_ll as
            // the clickable container.
            mQuestionTypeTv = itemView.findViewById(ResourceUtils.getViewId("question_type_tv"));
            mQuestionItem = itemView.findViewById(ResourceUtils.getViewId("question_type_ll"));
        }
    }


    public interface OnQuestionTypeClickListener {
        void onQuestionTypeClicked(QuestionType items);
    }
}
