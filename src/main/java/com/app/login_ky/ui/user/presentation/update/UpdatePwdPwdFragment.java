/*
 * First step of changing a password from the current one: the user types the current password and
 * the next button sends the trimmed text to VerifyOperatePresenter.checkAccountPwd. When the
 * presenter reports status 5 through onPhoneOperateSuccess, the fragment starts PwdSetFragment in
 * update mode (type 1, isFindPwd false) and hands it that same trimmed password as its code
 * argument. fillViewHolder inflates the layout, adds it and then calls initView, which must run
 * before any click. An eye icon switches the field between hidden and plain text.
 */
package com.app.login_ky.ui.user.presentation.update;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.app.commom_ky.base.SupportBaseFragment;
import com.app.commom_ky.holder.HolderHelper;
import com.app.commom_ky.holder.ISupportDialog;
import com.app.commom_ky.utils.NoDoubleClickUtils;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.login_ky.ui.phone.presenter.VerifyOperatePresenter;
import com.app.login_ky.ui.phone.view.VerifyOperateView;
import com.app.login_ky.ui.user.presentation.find.PwdSetFragment;

/**
 * 修改密码 - 密码修改
 */
public class UpdatePwdPwdFragment extends SupportBaseFragment implements VerifyOperateView, View.OnClickListener {

    View ky_fragment_update_pwd_pwd;
    private ImageView ky_image_show_hidden_pwd;
    private EditText ky_edit_pwd_input;
    private VerifyOperatePresenter verifyOperatePresenter;
    private boolean isShowPwd = false;

    public UpdatePwdPwdFragment(ISupportDialog mSupportDialog) {
        super(mSupportDialog);
    }

    /**
     * The Bundle is left empty; this fragment reads no arguments.
     */
    public static UpdatePwdPwdFragment newInstance(ISupportDialog mSupportDialog) {
        UpdatePwdPwdFragment pwdPwdFragment = new UpdatePwdPwdFragment(mSupportDialog);
        Bundle args = new Bundle();
        pwdPwdFragment.setArguments(args);
        return pwdPwdFragment;
    }

    public void initView() {

        verifyOperatePresenter = new VerifyOperatePresenter(this);
        ky_edit_pwd_input = ky_fragment_update_pwd_pwd.findViewById(ResourceUtils.getViewId("ky_edit_pwd_input"));
        Button mButton = ky_fragment_update_pwd_pwd.findViewById(ResourceUtils.getViewId("ky_button_next"));

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeated taps within the debounce window are dropped, so one tap sends one
                // check.
                if (NoDoubleClickUtils.isDoubleClick()) {
                    return;
                }
                // The result comes back through onPhoneOperateSuccess, not as a return value.
                verifyOperatePresenter.checkAccountPwd(ky_edit_pwd_input.getText().toString().trim());
            }
        });
        this.ky_image_show_hidden_pwd = ky_fragment_update_pwd_pwd.findViewById(ResourceUtils.getViewId("ky_image_show_hidden_pwd"));
        ky_image_show_hidden_pwd.setOnClickListener(this);
    }

    @Override
    public void onPhoneOperateSuccess(int check_status) {

        // 5: current password verified, go on to set the new one (type 1)
        if (check_status == 5) {
            // The field is read again when the callback arrives, so the text present at that
            // moment becomes the code given to PwdSetFragment.
            start(PwdSetFragment.newInstance(mSupportDialog, 1, "",
                    "", ky_edit_pwd_input.getText().toString().trim(), false));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getViewId("ky_image_show_hidden_pwd")) {
            // Changing the input type moves the cursor, so it is set back to the end; the typeface
            // is reset because the password variation can switch to a monospace font.
            if (isShowPwd) {
                ky_image_show_hidden_pwd.setBackgroundResource(ResourceUtils.getDrawableId("ky_pwd_hidden_selector"));
                ky_edit_pwd_input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                ky_edit_pwd_input.setTypeface(Typeface.SANS_SERIF);
                isShowPwd = false;
                ky_edit_pwd_input.setSelection(ky_edit_pwd_input.getText().length());
            } else {
                ky_image_show_hidden_pwd.setBackgroundResource(ResourceUtils.getDrawableId("ky_pwd_visible_selector"));
                ky_edit_pwd_input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                ky_edit_pwd_input.setTypeface(Typeface.SANS_SERIF);
                isShowPwd = true;
                ky_edit_pwd_input.setSelection(ky_edit_pwd_input.getText().length());
            }
        }
    }

    @Override
    public void fillViewHolder(ViewGroup contentView) {
        ky_fragment_update_pwd_pwd = HolderHelper.getInstance().fillViewToDialog(mContext, ResourceUtils.getLayoutId("ky_fragment_update_pwd_pwd"));
        contentView.addView(ky_fragment_update_pwd_pwd);

        // Called after addView, since initView looks up views inside the inflated root.
        initView();
    }
}
