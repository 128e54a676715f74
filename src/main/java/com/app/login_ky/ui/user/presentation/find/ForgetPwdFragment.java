/*
 * Starts password recovery: the user types an email, the next button asks EmailDetailPresenter for
 * that account's details, and doEmailDetailInfo opens FindPwdFragment. Whether the phone tab
 * appears there depends on whether the returned data holds a non-empty mobile number. The typed
 * email is passed along as well.
 */
package com.app.login_ky.ui.user.presentation.find;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.app.commom_ky.base.SupportBaseFragment;
import com.app.commom_ky.entity.user.EmailDetailBean;
import com.app.commom_ky.holder.HolderHelper;
import com.app.commom_ky.holder.ISupportDialog;
import com.app.commom_ky.utils.NoDoubleClickUtils;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.login_ky.ui.user.presenter.EmailDetailPresenter;
import com.app.login_ky.ui.user.view.EmailDetailView;

@SuppressLint("NonConstantResourceId")
public class ForgetPwdFragment extends SupportBaseFragment implements View.OnClickListener, EmailDetailView {
    View ky_fragment_forget_pwd;
    private EmailDetailPresenter emailDetailPresenter;
    private EditText ky_edit_email_input;

    public ForgetPwdFragment(ISupportDialog supportDialog) {
        super(supportDialog);
    }

    /**
     * The bundle is empty but set, so getArguments is non-null.
     */
    public static ForgetPwdFragment newInstance(ISupportDialog supportDialog) {
        ForgetPwdFragment fragment = new ForgetPwdFragment(supportDialog);
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public void initView() {
        emailDetailPresenter = new EmailDetailPresenter(this);
        ky_fragment_forget_pwd.findViewById(ResourceUtils.getViewId("ky_button_back")).setOnClickListener(this);
        ky_fragment_forget_pwd.findViewById(ResourceUtils.getViewId("ky_button_next")).setOnClickListener(this);
        ky_edit_email_input = ky_fragment_forget_pwd.findViewById(ResourceUtils.getViewId("ky_edit_email_input"));

    }

    @SuppressLint("UseRequireInsteadOfGet")
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == ResourceUtils.getViewId("ky_button_back")) {
            pop();
        } else if (id == ResourceUtils.getViewId("ky_button_next")) {
            // The trimmed email is sent unless isDoubleClick reports a repeat tap.
            if (!NoDoubleClickUtils.isDoubleClick()) {
                emailDetailPresenter.getEmailDetail(ky_edit_email_input.getText().toString().trim());
            }
        }
    }

    @Override
    public void doEmailDetailInfo(EmailDetailBean data) {
        // A phone counts as bound only if the mobile object exists and its number is non-empty;
        // TextUtils.isEmpty treats both null and "" as empty.
        if (data.getMobile() != null && !TextUtils.isEmpty(data.getMobile().getMobile())) {
            // The typed email is read again and passed last, and FindPwdFragment stores it under
            // "offset".
            start(FindPwdFragment.newInstance(mSupportDialog, true, data.getAuth_token(), data.getEmail(), data.getMobile().getMobile(), ky_edit_email_input.getText().toString().trim()));
        } else {
            // With no bound phone, an empty phone string is passed.
            start(FindPwdFragment.newInstance(mSupportDialog, false, data.getAuth_token(), data.getEmail(), "", ky_edit_email_input.getText().toString().trim()));
        }
    }

    @Override
    public void fillViewHolder(ViewGroup mContainerView) {
        ky_fragment_forget_pwd = HolderHelper.getInstance().fillViewToDialog(
                mContext, ResourceUtils.getLayoutId("ky_fragment_forget_pwd"));
        mContainerView.addView(ky_fragment_forget_pwd);
        // initView runs after inflation because it searches ky_fragment_forget_pwd.
        initView();
    }
}
