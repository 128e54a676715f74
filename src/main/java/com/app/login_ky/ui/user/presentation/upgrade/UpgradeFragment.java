/*
 * Shows the bind-email form inside a dialog host and sends its input through two presenters:
 * VerifyOperatePresenter requests an email verification code, and AccountOperatePresenter binds
 * the account. The presenters call back through onPhoneOperateSuccess and onAccountOperateSuccess.
 * A sent code starts a 60-second countdown on the send button. A successful bind shows a hint
 * dialog and closes the host. fillViewHolder must run first, because it inflates the root view
 * that initView searches for every child view.
 */
package com.app.login_ky.ui.user.presentation.upgrade;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.commom_ky.base.SupportBaseFragment;
import com.app.commom_ky.holder.HolderHelper;
import com.app.commom_ky.holder.ISupportDialog;
import com.app.commom_ky.utils.NoDoubleClickUtils;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.login_ky.ui.dialog.KyHintActivityDialog;
import com.app.login_ky.ui.phone.presenter.VerifyOperatePresenter;
import com.app.login_ky.ui.phone.view.VerifyOperateView;
import com.app.login_ky.ui.user.presenter.AccountOperatePresenter;
import com.app.login_ky.ui.user.view.AccountOperateView;

public class UpgradeFragment extends SupportBaseFragment implements View.OnClickListener, VerifyOperateView, AccountOperateView {

    /**
     * Root of the inflated layout, assigned in fillViewHolder; it stays null until then, so
     * initView and the click handlers depend on that call order.
     */
    View ky_fragment_bind_email;
    private TextView ky_button_send_code;
    private EditText ky_edit_email_input,ky_edit_code_input,ky_edit_pwd_input;
    private VerifyOperatePresenter operatePresenter;
    private CountDownTimer timer;
    private AccountOperatePresenter accountOperatePresenter;
    private ImageView ky_image_show_hidden_pwd;
    /**
     * Tracks whether the password field currently shows plain text; it starts false, matching a
     * hidden password.
     */
    private boolean isShowPwd = false;

    public UpgradeFragment(ISupportDialog mSupportDialog) {
        super(mSupportDialog);
    }

    public static UpgradeFragment newInstance(ISupportDialog mSupportDialog) {
        UpgradeFragment fragment = new UpgradeFragment(mSupportDialog);
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Both presenters take this fragment as their view, so their results come back to the
     * callbacks below.
     */
    public void initView() {
        operatePresenter = new VerifyOperatePresenter(this);
        accountOperatePresenter = new AccountOperatePresenter(this);
        ky_fragment_bind_email.findViewById(ResourceUtils.getViewId("ky_button_back")).setOnClickListener(this);
        ky_fragment_bind_email.findViewById(ResourceUtils.getViewId("ky_button_close")).setOnClickListener(this);
        ky_fragment_bind_email.findViewById(ResourceUtils.getViewId("ky_button_login")).setOnClickListener(this);
        ky_button_send_code = ky_fragment_bind_email.findViewById(ResourceUtils.getViewId("ky_button_send_code"));
        ky_edit_email_input = ky_fragment_bind_email.findViewById(ResourceUtils.getViewId("ky_edit_email_input"));
        ky_edit_code_input = ky_fragment_bind_email.findViewById(ResourceUtils.getViewId("ky_edit_code_input"));
        ky_edit_pwd_input = ky_fragment_bind_email.findViewById(ResourceUtils.getViewId("ky_edit_pwd_input"));
        ky_image_show_hidden_pwd = ky_fragment_bind_email.findViewById(ResourceUtils.getViewId("ky_image_show_hidden_pwd"));

        ky_button_send_code.setOnClickListener(this);
        ky_image_show_hidden_pwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // View ids are looked up by name at runtime through ResourceUtils rather than as
        // compile-time constants, so they are compared in an if-else chain.
        if(v.getId()==ResourceUtils.getViewId("ky_button_back")) {
            pop();
        }else if(v.getId()==ResourceUtils.getViewId("ky_button_close")) {
            mSupportDialog.onDialogDismiss();
        }else if(v.getId()==ResourceUtils.getViewId("ky_button_send_code")) {
            // Taps that NoDoubleClickUtils reports as repeats are dropped, so a fast double tap
            // sends one request.
            if(!NoDoubleClickUtils.isDoubleClick()) {
                //发送验证码
                if (UserInfoOperateUtil.isUpgrade()) {
                    // The second argument is 6 when UserInfoOperateUtil.isUpgrade() is true and 4
                    // otherwise; the trimmed email text is passed either way.
                    operatePresenter.getEmailVerificationCode(ky_edit_email_input.getText().toString().trim(), 6);
                } else {
                    operatePresenter.getEmailVerificationCode(ky_edit_email_input.getText().toString().trim(), 4);
                }
            }
        }else if(v.getId()==ResourceUtils.getViewId("ky_button_login")) {
            if(!NoDoubleClickUtils.isDoubleClick()) {
                // Sends trimmed email, password and code; AccountOperatePresenter.bindAccount
                // checks the account and password before any request.
                accountOperatePresenter.bindAccount(ky_edit_email_input.getText().toString().trim(),
                        ky_edit_pwd_input.getText().toString().trim(), ky_edit_code_input.getText().toString().trim());
            }
        }else if(v.getId()==ResourceUtils.getViewId("ky_image_show_hidden_pwd")) {
            // Switching the input type moves the caret, so each branch then calls setSelection
            // with the text length to put it back at the end.
            if(isShowPwd){
                ky_image_show_hidden_pwd.setBackgroundResource(ResourceUtils.getDrawableId("ky_pwd_hidden_selector"));
                ky_edit_pwd_input.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                isShowPwd=false;
                ky_edit_pwd_input.setSelection(ky_edit_pwd_input.getText().length());
            }else {
                ky_image_show_hidden_pwd.setBackgroundResource(ResourceUtils.getDrawableId("ky_pwd_visible_selector"));
                ky_edit_pwd_input.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                isShowPwd=true;
                ky_edit_pwd_input.setSelection(ky_edit_pwd_input.getText().length());
            }
        }
    }

    /**
     * 开始计时
     */
    private void startCountDownTimer() {
        // Cancels any running countdown first so two timers never write to the button at the same
        // time.
        if (timer != null) {
            timer.cancel();
        }
        ky_button_send_code.setTextColor(ContextCompat.getColor(mContext, ResourceUtils.getColorId("ky_color_c8b090_50")));
        // Runs 60000 ms with 1000 ms ticks; when 42000 ms remain, the button shows 42 followed by
        // the localized seconds unit.
        timer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (ky_button_send_code != null)
                    ky_button_send_code.setText((millisUntilFinished / 1000) + mContext.getString(ResourceUtils.getStringId("ky_unit_second")));
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the button gets its resend label and its normal colour
                // back, undoing the dimmed colour set above.
                if (ky_button_send_code != null) {
                    ky_button_send_code.setText(mContext.getString(ResourceUtils.getStringId("ky_login_second_code_send")));
                    ky_button_send_code.setTextColor(ContextCompat.getColor(mContext, ResourceUtils.getColorId("ky_color_eec883")));
                }
            }
        };
        timer.start();
    }
    @Override
    public void onPhoneOperateSuccess(int type) {
        // Only result type 1 starts the countdown and shows the toast; any other type is ignored
        // here.
        if(type==1) {
            startCountDownTimer();
            showToast(ResourceUtils.getStringId("ky_get_code_success"));
        }
    }
    @Override
    public void onAccountOperateSuccess(int type) {
        // Type 1 is what AccountOperatePresenter reports after either bind request succeeds; the
        // hint dialog is shown, then the host dialog is dismissed.
        if(type==1){
            new KyHintActivityDialog(mContext, KyHintActivityDialog.TYPE_UPGRADE, mContext.getString(ResourceUtils.getStringId("ky_upgrade_bind_account")), mContext.getString(ResourceUtils.getStringId("ky_upgrade_bind_account_success")),
                    mContext.getString(ResourceUtils.getStringId("ky_play_game_continue"))).show();
            mSupportDialog.onDialogDismiss();
        }
    }
    @Override
    public void fillViewHolder(ViewGroup viewGroup) {
        // The inflated root is stored in the field and added to the host before initView runs,
        // which needs that field.
        viewGroup.addView(ky_fragment_bind_email = HolderHelper.getInstance().fillViewToDialog(mContext, ResourceUtils.getLayoutId("ky_fragment_bind_email")));
        initView();
    }
}
