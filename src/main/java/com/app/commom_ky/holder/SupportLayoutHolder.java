package com.app.commom_ky.holder;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A light page inside a SupportDialog. fillViewHolder adds the page's views to the container it is
 * given; mContext is set before that call. start and pop work on the dialog's page stack, also
 * from a child page shown with show.
 */
public abstract class SupportLayoutHolder implements ISupportHolder {
    protected Activity mContext;
    protected ISupportDialog mSupportDialog;
    private Bundle mArguments;

    private SupportDialog mHost;
    private ViewGroup mParent;
    private final List<View> mViews = new ArrayList<>();

    private ViewGroup mContainerView;
    private SupportLayoutHolder mShowHolder;

    public SupportLayoutHolder(ISupportDialog dialog) {
        mSupportDialog = dialog;
    }

    public abstract void fillViewHolder(ViewGroup container);

    public Bundle getArguments() {
        return mArguments;
    }

    public void setArguments(Bundle args) {
        mArguments = args;
    }

    public void start(ISupportHolder holder) {
        mHost.start((SupportLayoutHolder) holder);
    }

    public void pop() {
        mHost.pop();
    }

    /**
     * The container that show puts child pages into.
     */
    public void setContainerView(ViewGroup containerView) {
        mContainerView = containerView;
    }

    /**
     * Swaps the child page in the container view. A page is filled the first time it is shown and
     * keeps its views afterwards, so switching back shows it as it was left.
     */
    public void show(ISupportHolder holder) {
        SupportLayoutHolder next = (SupportLayoutHolder) holder;
        if (next == mShowHolder) {
            return;
        }
        if (mShowHolder != null) {
            mShowHolder.removeViews();
        }
        mShowHolder = next;
        if (next.mHost == null) {
            next.attach(mContext, mHost, mContainerView);
        } else {
            next.addViews();
        }
    }

    void attach(Activity context, SupportDialog host, ViewGroup parent) {
        mContext = context;
        mHost = host;
        mParent = parent;
        mViews.clear();
        int first = parent.getChildCount();
        fillViewHolder(parent);
        for (int i = first; i < parent.getChildCount(); i++) {
            mViews.add(parent.getChildAt(i));
        }
    }

    void removeViews() {
        for (View view : mViews) {
            mParent.removeView(view);
        }
    }

    void addViews() {
        for (View view : mViews) {
            mParent.addView(view);
        }
    }
}
