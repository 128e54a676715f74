/*
 * Shows a confirmation layout inside a dialog host. Its only wired control is the confirm button,
 * which dismisses the whole host dialog through mSupportDialog. fillViewHolder inflates and stores
 * the root view and then calls initView, which looks up the button in that root.
 */
package com.app.login_ky.ui.user.presentation.upgrade;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.app.commom_ky.base.SupportBaseFragment;
import com.app.commom_ky.holder.HolderHelper;
import com.app.commom_ky.holder.ISupportDialog;
import com.app.commom_ky.utils.ResourceUtils;

public class UpgradeSuccessFragment extends SupportBaseFragment implements View.OnClickListener {

    /**
     * Set in fillViewHolder; stays null until then.
     */
    View ky_fragment_upgrade_success;

    public UpgradeSuccessFragment(ISupportDialog mSupportDialog) {
        super(mSupportDialog);
    }

    public static UpgradeSuccessFragment newInstance(ISupportDialog mSupportDialog) {
        UpgradeSuccessFragment fragment = new UpgradeSuccessFragment(mSupportDialog);
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public void initView() {
        ky_fragment_upgrade_success.findViewById(ResourceUtils.getViewId("ky_button_confirm")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==ResourceUtils.getViewId("ky_button_confirm")) {
            mSupportDialog.onDialogDismiss();
        }
    }

    @Override
    public void fillViewHolder(ViewGroup viewGroup) {
        viewGroup.addView(ky_fragment_upgrade_success = HolderHelper.getInstance().fillViewToDialog(mContext, ResourceUtils.getLayoutId("ky_fragment_upgrade_success")));
        initView();
    }
}
