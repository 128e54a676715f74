/*
 * Runs an email registration screen inside a dialog holder. fillViewHolder inflates the layout,
 * adds it to the given ViewGroup and then calls initView, which creates the two presenters and
 * wires the clickable views to onClick. onClick dispatches on resource ids resolved by name. A
 * code request goes through the verification presenter, whose onPhoneOperateSuccess callback
 * starts a 60-second countdown on the send-code label. Registration goes through the login
 * presenter, whose loginComplete callback shows a success dialog and closes the holder. Password
 * visibility is toggled locally and tracked in isShowPwd.
 */
package com.app.login_ky.ui.user.presentation;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.commom_ky.base.SupportBaseFragment;
import com.app.commom_ky.holder.HolderHelper;
import com.app.commom_ky.holder.ISupportDialog;
import com.app.commom_ky.utils.NoDoubleClickUtils;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.view.KyEnterGameToast;
import com.app.login_ky.ui.dialog.KyHintActivityDialog;
import com.app.login_ky.ui.login.presenter.LoginPresenter;
import com.app.login_ky.ui.login.view.LoginView;
import com.app.login_ky.ui.phone.presenter.VerifyOperatePresenter;
import com.app.login_ky.ui.phone.view.VerifyOperateView;
import com.app.login_ky.utils.KyLoginCallBackUtils;

public class RegisterFragment extends SupportBaseFragment implements View.OnClickListener, VerifyOperateView, LoginView {
    /**
     * Root of the inflated layout. It is assigned in fillViewHolder and must be set before
     * initView looks up child views in it.
     */
    View ky_fragment_register;
    private EditText ky_edit_email_input;
    private EditText ky_edit_code_input;
    private EditText ky_edit_pwd_input;
    private CheckBox ky_checkbox_agree;
    private ImageView ky_image_show_hidden_pwd;
    private TextView ky_text_send_code;
    private VerifyOperatePresenter operatePresenter;
    /**
     * Kept so that a new countdown can cancel the running one before it starts.
     */
    private CountDownTimer timer;
    private LoginPresenter loginPresenter;
    /**
     * True while the password shows as plain text; onClick flips it together with the input type
     * and the icon.
     */
    private boolean isShowPwd = false;
    public RegisterFragment(ISupportDialog holder) {
        super(holder);
    }

    public static RegisterFragment newInstance(ISupportDialog holder) {
        RegisterFragment fragment = new RegisterFragment(holder);
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Both presenters take this fragment as their view, so their results come back through
     * onPhoneOperateSuccess and loginComplete.
     */
    public void initView() {
        operatePresenter = new VerifyOperatePresenter(this);
        loginPresenter = new LoginPresenter(this);
        ky_fragment_register.findViewById(ResourceUtils.getViewId("ky_button_back")).setOnClickListener(this);
        ky_fragment_register.findViewById(ResourceUtils.getViewId("delete_bt")).setOnClickListener(this);
        ky_fragment_register.findViewById(ResourceUtils.getViewId("ky_button_login")).setOnClickListener(this);
        ky_text_send_code = ky_fragment_register.findViewById(ResourceUtils.getViewId("ky_text_send_code"));
        ky_edit_email_input = ky_fragment_register.findViewById(ResourceUtils.getViewId("ky_edit_email_input"));
        ky_edit_code_input = ky_fragment_register.findViewById(ResourceUtils.getViewId("ky_edit_code_input"));
        ky_edit_pwd_input = ky_fragment_register.findViewById(ResourceUtils.getViewId("ky_edit_pwd_input"));
        ky_checkbox_agree = ky_fragment_register.findViewById(ResourceUtils.getViewId("ky_checkbox_agree"));
        ky_image_show_hidden_pwd = ky_fragment_register.findViewById(ResourceUtils.getViewId("ky_image_show_hidden_pwd"));
        TextView ky_text_user_agreed = ky_fragment_register.findViewById(ResourceUtils.getViewId("ky_text_user_agreed"));
        // setFlags replaces all paint flags with the underline flag, so anti-aliasing is turned
        // back on in the next line.
        ky_text_user_agreed.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        ky_text_user_agreed.getPaint().setAntiAlias(true);
        ky_text_user_agreed.setOnClickListener(this);
        ky_text_send_code.setOnClickListener(this);
        ky_image_show_hidden_pwd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids are looked up by name at run time, so the branches compare with if/else rather than
        // a switch on constants.
        int id = v.getId();
        if (id == ResourceUtils.getViewId("ky_button_back")) {
            pop();
        } else if (id == ResourceUtils.getViewId("delete_bt")) {
            if (!NoDoubleClickUtils.isDoubleClick()) {
                // Reports the cancel to the login callback as failure code 20002 with the cancel
                // message, then closes the dialog.
                KyLoginCallBackUtils.onLoginFailure(20002, mContext.getString(ResourceUtils.getStringId("ky_user_cancel")));
                mSupportDialog.onDialogDismiss();
            }
        } else if (id == ResourceUtils.getViewId("ky_text_send_code")) {
            if (!NoDoubleClickUtils.isDoubleClick()) {
                String email = ky_edit_email_input.getText().toString().trim();
                // The trimmed email is passed as is, with 5 as the request type. The countdown
                // starts only once the presenter reports success back.
                operatePresenter.getEmailVerificationCode(email, 5);
            }
        } else if (id == ResourceUtils.getViewId("ky_text_user_agreed")) {
            start(UserProtocolFragment.newInstance(mSupportDialog));
        } else if (id == ResourceUtils.getViewId("ky_button_login")) {
            if (!NoDoubleClickUtils.isDoubleClick()) {
                // Registration is blocked until the agreement box is checked; otherwise only a
                // toast appears.
                if (ky_checkbox_agree.isChecked()) {
                    String email = ky_edit_email_input.getText().toString().trim();
                    String pwd = ky_edit_pwd_input.getText().toString().trim();
                    String code = ky_edit_code_input.getText().toString().trim();
                    // All three fields are trimmed, so leading or trailing spaces in the password
                    // are dropped before registration.
                    loginPresenter.emailRegister(email, pwd, code);
                } else {
                    showToast(ResourceUtils.getStringId("ky_register_agree_uncheck"));
                }
            }
        } else if (id == ResourceUtils.getViewId("ky_image_show_hidden_pwd")) {
            if (isShowPwd) {
                ky_image_show_hidden_pwd.setBackgroundResource(ResourceUtils.getDrawableId("ky_pwd_hidden_selector"));
                ky_edit_pwd_input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                // The sans-serif typeface is set again after each input-type change so that the
                // font matches in both modes.
                ky_edit_pwd_input.setTypeface(Typeface.SANS_SERIF);
                isShowPwd = false;
                // Keeps the cursor after the last character once the input type has changed.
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

    /**
     * 倒计时
     */
    private void startCountDownTimer() {
        // Cancelling first stops two timers from writing into the same label when a code is
        // requested again.
        if (timer != null) {
            timer.cancel();
        }
        ky_text_send_code.setTextColor(ContextCompat.getColor(mContext, ResourceUtils.getColorId("ky_color_7b7b7b")));
        // 60000 ms in total, with a tick every 1000 ms.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (ky_text_send_code != null) {
                    // Integer division truncates. With 59400 ms left, the label reads 59 followed
                    // by the localized seconds unit.
                    String second = millisUntilFinished / 1000 + mContext.getString(ResourceUtils.getStringId("ky_unit_second"));
                    ky_text_send_code.setText(second);
                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onFinish() {
                // Restores the send-code text and the highlight color that the countdown replaced
                // with grey.
                if (ky_text_send_code != null) {
                    ky_text_send_code.setText(mContext.getString(ResourceUtils.getStringId("ky_login_second_code_send")));
                    ky_text_send_code.setTextColor(ContextCompat.getColor(mContext, ResourceUtils.getColorId("ky_color_eec883")));
                }
            }
        }.start();

    }

    @Override
    public void onPhoneOperateSuccess(int type) {
        // Only type 1 starts the countdown and shows the success toast; other types are ignored
        // here.
        if (type == 1) {//获取验证码
            startCountDownTimer();
            showToast(ResourceUtils.getStringId("ky_get_code_success"));
        }
    }

    @Override
    public void loginComplete(String showName, String accountType) {
        // After registration the player sees the enter-game toast, then a register-type hint
        // dialog built from string resources. The holder dialog is dismissed right after the hint
        // is shown.
        KyEnterGameToast.showShortToast(mContext, showName, accountType);
        KyHintActivityDialog dialog = new KyHintActivityDialog(mContext, KyHintActivityDialog.TYPE_REGISTER,
                mContext.getString(ResourceUtils.getStringId("ky_login_register")),
                mContext.getString(ResourceUtils.getStringId("ky_register_success")),
                mContext.getString(ResourceUtils.getStringId("ky_play_game"))
        );
        dialog.show();
        mSupportDialog.onDialogDismiss();
    }

    @Override
    public void loginFail() {
    }

    @Override
    public void fillViewHolder(ViewGroup viewGroup) {
        // The layout is inflated through HolderHelper and added to the container before initView
        // runs, because initView depends on this root view.
        ky_fragment_register = HolderHelper.getInstance().fillViewToDialog(mContext, ResourceUtils.getLayoutId("ky_fragment_register"));
        viewGroup.addView(ky_fragment_register);
        initView();
    }
}
