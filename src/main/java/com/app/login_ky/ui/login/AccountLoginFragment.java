/*
 * Account login page hosted inside an ISupportDialog. fillViewHolder inflates the layout into the
 * dialog container and only then runs initView, which finds the views, attaches this fragment as
 * their click listener and creates the LoginPresenter. Clicks drive the flow: login passes the
 * trimmed account and password to the presenter, which answers through loginComplete. The other
 * buttons close the dialog with a cancel report, move to the forget-password or register
 * fragments, go back, or toggle password visibility.
 */
package com.app.login_ky.ui.login;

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
import com.app.commom_ky.view.KyEnterGameToast;
import com.app.login_ky.ui.login.presenter.LoginPresenter;
import com.app.login_ky.ui.login.view.LoginView;
import com.app.login_ky.ui.user.presentation.RegisterFragment;
import com.app.login_ky.ui.user.presentation.find.ForgetPwdFragment;
import com.app.login_ky.utils.KyLoginCallBackUtils;

/**
 * Describe:登录功能的Fragment
 */

public class AccountLoginFragment extends SupportBaseFragment implements View.OnClickListener, LoginView {
    /**
     * Argument key that decides whether the back arrow is shown; a missing entry counts as true.
     */
    public static final String HAS_BACK = "has_back";
    /**
     * Root view inflated in fillViewHolder. Every findViewById in this class searches it, so it
     * must be set before initView runs.
     */
    View ky_fragment_account_login;
    private Button ky_button_login;
    private EditText ky_edit_email_input, ky_edit_pwd_input;
    private ImageView ky_button_back, show_hidden_pwd_iv;
    private LoginPresenter mLoginPresenter;
    /**
     * Tracks whether the password is shown as plain text. It starts hidden and flips on each tap
     * of the eye icon.
     */
    private boolean isShowPwd = false;

    public AccountLoginFragment(ISupportDialog mSupportDialog) {
        super(mSupportDialog);
    }

    /**
     * The empty Bundle makes getArguments non-null, so initPage runs its body. With no HAS_BACK
     * entry, the default true makes the back arrow visible.
     */
    public static AccountLoginFragment newInstance(ISupportDialog mSupportDialog) {
        AccountLoginFragment accountLoginFragment = new AccountLoginFragment(mSupportDialog);
        Bundle bundle = new Bundle();
        accountLoginFragment.setArguments(bundle);
        return accountLoginFragment;
    }

    public void initView() {
        // The presenter gets this fragment as its LoginView, so its results come back through
        // loginComplete and loginFail.
        mLoginPresenter = new LoginPresenter(this);
        ky_edit_email_input = ky_fragment_account_login.findViewById(ResourceUtils.getViewId("ky_edit_email_input"));
        ky_edit_pwd_input = ky_fragment_account_login.findViewById(ResourceUtils.getViewId("ky_edit_pwd_input"));
        ky_button_login = ky_fragment_account_login.findViewById(ResourceUtils.getViewId("ky_button_login"));
        show_hidden_pwd_iv = ky_fragment_account_login.findViewById(ResourceUtils.getViewId("show_hidden_pwd_iv"));


        ky_fragment_account_login.findViewById(ResourceUtils.getViewId("delete_bt")).setOnClickListener(this);
        ky_fragment_account_login.findViewById(ResourceUtils.getViewId("forget_pwd_tv")).setOnClickListener(this);
        ky_fragment_account_login.findViewById(ResourceUtils.getViewId("ky_text_register")).setOnClickListener(this);

        this.ky_button_back = ky_fragment_account_login.findViewById(ResourceUtils.getViewId("ky_button_back"));
        ky_button_back.setOnClickListener(this);
        show_hidden_pwd_iv.setOnClickListener(this);
        this.ky_button_login.setOnClickListener(this);

        initPage();

    }

    @Override
    public void loginComplete(String showName, String accountType) {
        // The login button is disabled first so another tap cannot send a second login after
        // success; the toast then shows and the host dialog closes.
        ky_fragment_account_login.findViewById(ResourceUtils.getViewId("ky_button_login")).setClickable(false);
        KyEnterGameToast.showShortToast(mContext, showName, accountType);
        mSupportDialog.onDialogDismiss();
    }

    @Override
    public void loginFail() {

    }

    private void initPage() {
        if (getArguments() != null) {
            boolean hasBack = getArguments().getBoolean(HAS_BACK, true);
            ky_button_login.setText(ResourceUtils.getStringId("ky_login"));
            if (hasBack) {
                ky_button_back.setVisibility(View.VISIBLE);
            } else {
                ky_button_back.setVisibility(View.GONE);
            }
        }
    }


    private void nextAction() {
        // Taps inside the double-click window are dropped. Both fields are trimmed, so " user " is
        // sent as "user", and empty values go to the presenter without a check here.
        if (!NoDoubleClickUtils.isDoubleClick())
            mLoginPresenter.login(ky_edit_email_input.getText().toString().trim(), ky_edit_pwd_input.getText().toString().trim());
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == ResourceUtils.getViewId("ky_button_login")) {
            nextAction();
        } else if (i == ResourceUtils.getViewId("delete_bt")) {
            if (!NoDoubleClickUtils.isDoubleClick()) {
                // The close button reports a login failure with code 20002 and the user-cancel
                // text before dismissing the dialog, so the caller learns the login was abandoned.
                KyLoginCallBackUtils.onLoginFailure(20002, mContext.getString(ResourceUtils.getStringId("ky_user_cancel")));
                mSupportDialog.onDialogDismiss();
            }
        } else if (i == ResourceUtils.getViewId("forget_pwd_tv")) {
            if (!NoDoubleClickUtils.isDoubleClick()) {
                start(new ForgetPwdFragment(mSupportDialog));
            }
        } else if (i == ResourceUtils.getViewId("ky_button_back")) {
            // Back has no double-click guard, unlike the other navigation buttons.
            pop();
        } else if (i == ResourceUtils.getViewId("show_hidden_pwd_iv")) {
            if (isShowPwd) {
                show_hidden_pwd_iv.setBackgroundResource(ResourceUtils.getDrawableId("ky_pwd_hidden_selector"));
                // Both branches keep TYPE_CLASS_TEXT and switch only the password variation. The
                // selection call places the cursor at the end of the text after the type change.
                ky_edit_pwd_input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                isShowPwd = false;
                ky_edit_pwd_input.setSelection(ky_edit_pwd_input.getText().length());
            } else {
                show_hidden_pwd_iv.setBackgroundResource(ResourceUtils.getDrawableId("ky_pwd_visible_selector"));
                ky_edit_pwd_input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                isShowPwd = true;
                ky_edit_pwd_input.setSelection(ky_edit_pwd_input.getText().length());
            }
        } else if (i == ResourceUtils.getViewId("ky_text_register")) {
            if (!NoDoubleClickUtils.isDoubleClick()) {
                start(RegisterFragment.newInstance(mSupportDialog));
            }

        }

    }

    @Override
    public void fillViewHolder(ViewGroup container) {
        // Width and height come from the ky_dialog_width and ky_dialog_height dimensions, already
        // in pixels.
        int width = mContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_width"));
        int height = mContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_height"));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
        ky_fragment_account_login = HolderHelper.getInstance().fillViewToDialog(mContext, ResourceUtils.getLayoutId("ky_fragment_account_login"));
        container.addView(ky_fragment_account_login, params);
        // initView must follow the inflation above, because it reads the root view that
        // fillViewToDialog just produced.
        initView();
    }
}
