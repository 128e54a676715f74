package com.app.commom_ky.holder;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;

import com.app.commom_ky.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog that shows one SupportLayoutHolder page at a time in the container given to
 * loadRootHolder. Pages are pushed with start and taken back with pop. Back and outside touches
 * do not close it; the pages' own close buttons go through onDialogDismiss.
 */
public class SupportDialog extends Dialog implements ISupportDialog {
    private final Activity mActivity;
    private ViewGroup mContainer;
    private final List<SupportLayoutHolder> mStack = new ArrayList<>();

    public SupportDialog(Activity activity) {
        super(activity, ResourceUtils.getStyleId("dialog"));
        mActivity = activity;
        setCancelable(false);
    }

    public void loadRootHolder(ViewGroup container, SupportLayoutHolder root) {
        mContainer = container;
        mStack.clear();
        root.mSupportDialog = this;
        mStack.add(root);
        root.attach(mActivity, this, container);
    }

    /**
     * The top page's views are taken out of the container and kept, so pop can put them back as
     * they were.
     */
    void start(SupportLayoutHolder holder) {
        if (!mStack.isEmpty()) {
            mStack.get(mStack.size() - 1).removeViews();
        }
        mStack.add(holder);
        holder.attach(mActivity, this, mContainer);
    }

    /**
     * Popping the root page closes the dialog.
     */
    void pop() {
        if (mStack.size() <= 1) {
            onDialogDismiss();
            return;
        }
        mStack.remove(mStack.size() - 1).removeViews();
        mStack.get(mStack.size() - 1).addViews();
    }

    @Override
    public void onDialogDismiss() {
        dismiss();
        onDismissDialog();
    }

    public void onDismissDialog() {
    }
}
