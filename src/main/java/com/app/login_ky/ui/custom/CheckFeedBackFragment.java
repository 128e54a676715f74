/*
 * Shows the user's feedback entries as a paged, pull-to-refresh list inside a support dialog.
 * fillViewHolder inflates the layout and calls initView, which wires the buttons and refresh
 * layout and requests the first page. CustomPresenter delivers each page to onCheckListDone. The
 * page field is shared by the listeners and that callback, so its value when a result arrives
 * decides whether the list is replaced or extended. Tapping an entry pushes FeedBackDetailFragment
 * with that entry's id.
 */
package com.app.login_ky.ui.custom;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.commom_ky.base.SupportBaseFragment;
import com.app.commom_ky.holder.HolderHelper;
import com.app.commom_ky.holder.ISupportDialog;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.login_ky.bean.CheckFeedBackBean;
import com.app.login_ky.bean.FeedBackDetail;
import com.app.login_ky.bean.QuestionType;
import com.app.login_ky.ui.custom.adapter.FeedBackListAdapter;
import com.app.login_ky.ui.custom.presenter.CustomPresenter;
import com.app.login_ky.ui.custom.view.CustomView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class CheckFeedBackFragment extends SupportBaseFragment implements View.OnClickListener, CustomView {

    View ky_check_feedbck_fragment;

    private RecyclerView mFeedBackListRecyclerView;
    private FeedBackListAdapter mFeedBackListAdapter;

    private CustomPresenter mCustomPresenter;

    private RefreshLayout mRefreshLayout;

    private View viewBack ;

    /**
     * Starts at 1 and each request asks for pageSize items. After two load-more gestures, page is
     * 3.
     */
    private int page = 1;
    private int pageSize = 10;

    public CheckFeedBackFragment(ISupportDialog mSupportDialog) {
        super(mSupportDialog );
    }

    public static CheckFeedBackFragment newInstance(ISupportDialog mSupportDialog){
        return new CheckFeedBackFragment(mSupportDialog);
    }

    public void initView() {

        ky_check_feedbck_fragment.findViewById(ResourceUtils.getViewId("delete_bt")).setOnClickListener(this);
        viewBack = ky_check_feedbck_fragment.findViewById(ResourceUtils.getViewId("back_ib"));
        viewBack.setOnClickListener(this);
        viewBack.setVisibility(View.VISIBLE);

        mFeedBackListRecyclerView = ky_check_feedbck_fragment.findViewById(ResourceUtils.getViewId("question_recyclerView"));
        // These are static fields, so the labels apply to every ClassicsHeader created afterwards,
        // not only this one.
        ClassicsHeader.REFRESH_HEADER_PULLING = "pull refresh";
        ClassicsHeader.REFRESH_HEADER_REFRESHING = "refreshing...";
        ClassicsHeader.REFRESH_HEADER_LOADING = "loading...";
        ClassicsHeader.REFRESH_HEADER_RELEASE = "release immediately refresh";
        ClassicsHeader.REFRESH_HEADER_FINISH = "refresh complete";
        ClassicsHeader.REFRESH_HEADER_FAILED = "refresh fail";
        mRefreshLayout = (RefreshLayout) ky_check_feedbck_fragment.findViewById(ResourceUtils.getViewId("refreshLayout"));
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes onCheckListDone replace the list instead of appending to
                // it.
                page = 1;
                requestData(false);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request, so when the result arrives, page > 1 and the
                // items are appended.
                page++;
                requestData(false);
            }
        });

        mFeedBackListRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter starts with no data. Rows first appear when onCheckListDone delivers page 1.
        mFeedBackListAdapter = new FeedBackListAdapter(
                null,
                new FeedBackListAdapter.OnFeedBackItemClickListener() {
                    @Override
                    public void onFeedBackItemClicked(CheckFeedBackBean.ItemsBean item) {
                        start(FeedBackDetailFragment.newInstance(item.getId(),mSupportDialog));
                    }
                });
        mFeedBackListRecyclerView.setAdapter(mFeedBackListAdapter);
        mCustomPresenter = new CustomPresenter(this);
        // Only this first load asks for the loading indicator. Refresh and load-more pass false
        // because the refresh layout shows its own progress.
        requestData(true);

    }

    private void requestData(boolean isShowLoading) {
        mCustomPresenter.getFeedBackList(page, pageSize, isShowLoading);
    }

    @Override
    public void onSubmitDone() {
    }

    @Override
    public void OnTypeListDone(List<QuestionType> questionTypes) {
        //获取客服问题
    }

    @Override
    public void onCheckListDone(List<CheckFeedBackBean.ItemsBean> itemsBeans) {
        //反馈问题
        if (page == 1) {
            // finishRefresh ends the header's refreshing state. Without it, the header keeps
            // spinning.
            mRefreshLayout.finishRefresh();
            mFeedBackListAdapter.refreshData(itemsBeans);
        } else {
            mRefreshLayout.finishLoadMore(true);
            mFeedBackListAdapter.loadMoreData(itemsBeans);
            mFeedBackListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFeedDetailDone(FeedBackDetail feedBackDetail) {
        //获取反馈详情数据
    }

    @Override
    public void onClick(View view) {
        // Ids come from a runtime lookup by name rather than constants, so an if/else chain is
        // used instead of a switch.
        if (view.getId() == ResourceUtils.getViewId("delete_bt")) {
            mSupportDialog.onDialogDismiss();
        } else if (view.getId() == ResourceUtils.getViewId("back_ib")) {
            pop();
        }


    }

    @Override
    public void fillViewHolder(ViewGroup rootView) {
        // The page is sized from dimension resources and added with those fixed pixel sizes.
        int mViewWidth = mContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_width"));
        int mViewHeight = mContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_height_kefu"));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(mViewWidth, mViewHeight);
        ky_check_feedbck_fragment = HolderHelper.getInstance().fillViewToDialog(mContext,ResourceUtils.getLayoutId("ky_check_feedbck_fragment"));
        rootView.addView(ky_check_feedbck_fragment,layoutParams);
        // Must run after inflation, because initView looks up child views inside
        // ky_check_feedbck_fragment, which is null before this point.
        initView();
    }

}
