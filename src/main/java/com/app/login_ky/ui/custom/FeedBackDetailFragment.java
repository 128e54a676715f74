/*
 * Shows the details of one feedback entry. newInstance stores the entry's id in the arguments.
 * fillViewHolder inflates the layout and calls initView, which finds the text views and asks
 * CustomPresenter for the detail, and onFeedDetailDone fills them in. A status of "1" shows the
 * handled text, its colour and the reply, and any other status shows the pending text and hides
 * the reply.
 */
package com.app.login_ky.ui.custom;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.commom_ky.base.SupportBaseFragment;
import com.app.commom_ky.holder.HolderHelper;
import com.app.commom_ky.holder.ISupportDialog;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.TimeUtils;
import com.app.login_ky.bean.CheckFeedBackBean;
import com.app.login_ky.bean.FeedBackDetail;
import com.app.login_ky.bean.QuestionType;
import com.app.login_ky.ui.custom.presenter.CustomPresenter;
import com.app.login_ky.ui.custom.view.CustomView;

import java.util.List;

/**
 * 反馈详情
 */
public class FeedBackDetailFragment extends SupportBaseFragment implements View.OnClickListener, CustomView {

    View ky_feed_back_detail_fragment;

    /**
     * The argument key shared by newInstance when writing the id and initView when reading it.
     */
    public static final String FEED_BACK_ID = "FEED_BACK_ID";

    private CustomPresenter mCustomPresenter;

    private TextView mFeedBackId;
    private TextView mFeedBackStatusTv;
    private TextView mFeedBackTitleTV;
    private TextView mFeedBackTimeTv;
    private TextView mFeedBackDescTv;
    private  TextView textReply;
    private   LinearLayout linearLayoutReply;

    public FeedBackDetailFragment(ISupportDialog mSupportDialog ) {
        super(mSupportDialog);
    }

    public static FeedBackDetailFragment newInstance(int feedBackId, ISupportDialog mSupportDialog) {
        FeedBackDetailFragment fragment = new FeedBackDetailFragment( mSupportDialog);
        Bundle bundle = new Bundle();
        // The int is boxed to Integer here and read back as an int with getInt in initView.
        bundle.putSerializable(FEED_BACK_ID, feedBackId);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void initView() {
        ky_feed_back_detail_fragment.findViewById(ResourceUtils.getViewId("delete_bt")).setOnClickListener(this);
        ky_feed_back_detail_fragment.findViewById(ResourceUtils.getViewId("back_ib")).setOnClickListener(this);
        mFeedBackId = ky_feed_back_detail_fragment.findViewById(ResourceUtils.getViewId("feed_back_id_tv"));
        mFeedBackStatusTv = ky_feed_back_detail_fragment.findViewById(ResourceUtils.getViewId("feed_back_status_tv"));
        mFeedBackTitleTV = ky_feed_back_detail_fragment.findViewById(ResourceUtils.getViewId("feed_back_title_tv"));
        mFeedBackTimeTv = ky_feed_back_detail_fragment.findViewById(ResourceUtils.getViewId("feed_back_time_tv"));
        mFeedBackDescTv = ky_feed_back_detail_fragment.findViewById(ResourceUtils.getViewId("feed_back_desc_tv"));
        linearLayoutReply = ky_feed_back_detail_fragment.findViewById(ResourceUtils.getViewId("feed_back_detaiL_linear_reply"));
        textReply = ky_feed_back_detail_fragment.findViewById(ResourceUtils.getViewId("feed_back_detaiL_text_reply"));
        // Without arguments, id 0 is requested.
        int feedBackId = getArguments() != null ? getArguments().getInt(FEED_BACK_ID) : 0;
        mCustomPresenter = new CustomPresenter(this);
        mCustomPresenter.getFeedBackDetail(feedBackId);
    }

    @Override
    public void onSubmitDone() {
    }

    @Override
    public void OnTypeListDone(List<QuestionType> questionTypes) {

    }

    @Override
    public void onCheckListDone(List<CheckFeedBackBean.ItemsBean> itemsBeans) {

    }

    @Override
    public void onFeedDetailDone(FeedBackDetail feedBackDetail) {
        // Concatenating with "" turns the id into text. Passing the int straight to setText would
        // treat it as a string resource id.
        mFeedBackId.setText("" + feedBackDetail.getId());
        //(0处理中    1已处理)
        if (TextUtils.equals(feedBackDetail.getStatus(), "1")) {
            //已处理
            mFeedBackStatusTv.setText(ResourceUtils.getStringId("ky_handle_success"));
            mFeedBackStatusTv.setTextColor(mContext.getResources().getColor(ResourceUtils.getColorId("ky_color_1EC800")));
            // The reply area is made visible only for handled entries.
            linearLayoutReply.setVisibility(View.VISIBLE);
            textReply.setText(feedBackDetail.getReply());

        } else {
            // Any status other than "1", including null (TextUtils.equals tolerates it), is shown
            // as pending.
            mFeedBackStatusTv.setText(ResourceUtils.getStringId("ky_handle_none"));
            mFeedBackStatusTv.setTextColor(mContext.getResources().getColor(ResourceUtils.getColorId("ky_color_A2A2A2")));
            linearLayoutReply.setVisibility(View.GONE);
        }
        String title = feedBackDetail.getTitle();
        String desc = feedBackDetail.getDescription();
        mFeedBackTitleTV.setText(title);
        // created_at is passed to TimeUtils.millis2String, which treats it as milliseconds.
        mFeedBackTimeTv.setText(TimeUtils.millis2String(feedBackDetail.getCreated_at()));
        mFeedBackDescTv.setText(desc);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceUtils.getViewId("delete_bt")) {
            mSupportDialog.onDialogDismiss();
        } else if (view.getId() == ResourceUtils.getViewId("back_ib")) {
            //返回
            pop();
            // After two pops, a fresh list page is pushed, and its initView reloads page 1 rather
            // than restoring an earlier list instance.
            pop();
            start(CheckFeedBackFragment.newInstance(mSupportDialog));
        }

    }


    @Override
    public void fillViewHolder(ViewGroup rootView) {
        // Uses the same dialog width and feedback-page height as the list page, so the detail view
        // is laid out in the same area.
        int mViewWidth = mContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_width"));
        int mViewHeight = mContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_height_kefu"));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(mViewWidth, mViewHeight);
        ky_feed_back_detail_fragment = HolderHelper.getInstance().fillViewToDialog(mContext, ResourceUtils.getLayoutId("ky_feed_back_detail_fragment"));
        rootView.addView(ky_feed_back_detail_fragment,layoutParams);
        // initView runs last because it looks up views inside the layout that was just inflated.
        initView();}
}
