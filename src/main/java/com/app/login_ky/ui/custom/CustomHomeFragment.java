/*
 * Shows the menu page of the support dialog. fillViewHolder inflates the layout, adds it to the
 * root and calls initView, which registers this fragment as the click listener on three views. The
 * check entry pushes a CheckFeedBackFragment on the same dialog, the close button dismisses the
 * dialog, and the submit entry does nothing.
 */
package com.app.login_ky.ui.custom;

import android.view.View;
import android.view.ViewGroup;

import com.app.commom_ky.base.SupportBaseFragment;
import com.app.commom_ky.holder.HolderHelper;
import com.app.commom_ky.holder.ISupportDialog;
import com.app.commom_ky.utils.ResourceUtils;

public class CustomHomeFragment extends SupportBaseFragment implements View.OnClickListener {

    View ky_custom_home_fragment;

    public CustomHomeFragment(ISupportDialog supportDialog) {
        super( supportDialog);
    }

    public static CustomHomeFragment newInstance(ISupportDialog supportDialog){
        return new CustomHomeFragment(supportDialog);
    }

    public void initView() {
        ky_custom_home_fragment.findViewById(ResourceUtils.getViewId("submit_feedback_ll")).setOnClickListener(this);
        ky_custom_home_fragment.findViewById(ResourceUtils.getViewId("check_feedback_ll")).setOnClickListener(this);
        ky_custom_home_fragment.findViewById(ResourceUtils.getViewId("delete_bt")).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceUtils.getViewId("submit_feedback_ll")) {
            // submitting feedback does nothing on this page
        } else if (view.getId() == ResourceUtils.getViewId("check_feedback_ll")) {
            // Builds the list page directly with the same dialog. This is equivalent to
            // CheckFeedBackFragment.newInstance.
            start(new CheckFeedBackFragment(mSupportDialog));
        } else if (view.getId() == ResourceUtils.getViewId("delete_bt")) {
            mSupportDialog.onDialogDismiss();
        }
    }

    @Override
    public void fillViewHolder(ViewGroup rootView) {
        // Unlike the other pages, this view is added without explicit layout params, so it uses
        // the root's default sizing.
        ky_custom_home_fragment = HolderHelper.getInstance().fillViewToDialog(mContext,ResourceUtils.getLayoutId("ky_custom_home_fragment"));
        rootView.addView(ky_custom_home_fragment);
        initView();}
}
