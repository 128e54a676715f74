/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout): a frame
 * around the list; the header shows at the top while refreshing, the footer at the bottom while
 * loading more, and each stays a moment after it finishes.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int FINISH_SHOW_MILLIS = 500;

    private RefreshHeader mRefreshHeader;
    private RefreshFooter mRefreshFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mRefreshing;
    private boolean mLoading;

    private final Runnable mHideIndicators = new Runnable() {
        @Override
        public void run() {
            if (mRefreshHeader != null && !mRefreshing) {
                mRefreshHeader.getView().setVisibility(GONE);
            }
            if (mRefreshFooter != null && !mLoading) {
                mRefreshFooter.getView().setVisibility(GONE);
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mRefreshHeader != null) {
            removeView(mRefreshHeader.getView());
        }
        mRefreshHeader = header;
        addIndicator(header.getView(), Gravity.TOP);
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (mRefreshFooter != null) {
            removeView(mRefreshFooter.getView());
        }
        mRefreshFooter = footer;
        addIndicator(footer.getView(), Gravity.BOTTOM);
        return this;
    }

    private void addIndicator(View view, int gravity) {
        // Indicators here are only shown and hidden through visibility, while the library scrolls
        // them in and out with the content.
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (mRefreshing || mLoading) {
            return false;
        }
        mRefreshing = true;
        if (mRefreshHeader != null) {
            mRefreshHeader.onStart();
            mRefreshHeader.getView().setVisibility(VISIBLE);
        }
        if (mRefreshListener != null) {
            // Here the refresh listener runs inside autoRefresh, before it returns, while
            // SmartRefreshLayout 1.x animates the header open first and calls onRefresh
            // afterwards.
            mRefreshListener.onRefresh(this);
        }
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (mRefreshing || mLoading) {
            return false;
        }
        mLoading = true;
        if (mRefreshFooter != null) {
            mRefreshFooter.onStart();
            mRefreshFooter.getView().setVisibility(VISIBLE);
        }
        if (mLoadMoreListener != null) {
            // Likewise onLoadMore runs before autoLoadMore returns, with none of the library's
            // opening animation.
            mLoadMoreListener.onLoadMore(this);
        }
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        mRefreshing = false;
        if (mRefreshHeader != null) {
            mRefreshHeader.onFinish(true);
        }
        postDelayed(mHideIndicators, FINISH_SHOW_MILLIS);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        mLoading = false;
        if (mRefreshFooter != null) {
            mRefreshFooter.onFinish(success);
        }
        postDelayed(mHideIndicators, FINISH_SHOW_MILLIS);
        return this;
    }
}
