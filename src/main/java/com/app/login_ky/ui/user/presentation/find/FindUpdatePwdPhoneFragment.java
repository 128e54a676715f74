/*
 * Lets the user request a verification code for the bound phone and submit it; a successful check
 * opens PwdSetFragment to set the new password. The page also shows the bound email and phone from
 * its arguments. Clicks go to VerifyOperatePresenter, which calls back through
 * onPhoneOperateSuccess. Type 1 starts a 60-second countdown on the send button and shows a toast;
 * type 6 opens the next page with the typed code. auth_token, offset and isFindPwd come from the
 * arguments and are passed on unchanged.
 */
package com.app.login_ky.ui.user.presentation.find;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.commom_ky.base.SupportBaseFragment;
import com.app.commom_ky.holder.HolderHelper;
import com.app.commom_ky.holder.ISupportDialog;
import com.app.commom_ky.utils.NoDoubleClickUtils;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.login_ky.ui.phone.presenter.VerifyOperatePresenter;
import com.app.login_ky.ui.phone.view.VerifyOperateView;

public class FindUpdatePwdPhoneFragment extends SupportBaseFragment
        implements View.OnClickListener, VerifyOperateView {
    /**
     * Inflated in fillViewHolder; must be set before initView reads child views from it.
     */
    View ky_fragment_find_pwd_phone;
    private TextView ky_button_send_code;
    private EditText ky_edit_code_input;

    private VerifyOperatePresenter operatePresenter;
    private String auth_token;
    /**
     * The email typed in ForgetPwdFragment, arriving as "offset"; used only when opening
     * PwdSetFragment.
     */
    private String offset;
    private CountDownTimer timer;
    private boolean isFindPwd = false;//是否从忘记密码页面跳转过来


    public FindUpdatePwdPhoneFragment(ISupportDialog supportDialog) {
        super(supportDialog);
    }

    /**
     * phone and email are only displayed; the other values go to the presenter and the next page.
     */
    public static FindUpdatePwdPhoneFragment newInstance(ISupportDialog supportDialog, String auth_token, String phone, String email,
                                                         String offset, boolean isFindPwd) {
        FindUpdatePwdPhoneFragment fragment = new FindUpdatePwdPhoneFragment(supportDialog);
        Bundle args = new Bundle();
        args.putString("auth_token", auth_token);
        args.putString("phone", phone);
        args.putString("email", email);
        args.putString("offset", offset);
        args.putBoolean("isFindPwd", isFindPwd);
        fragment.setArguments(args);
        return fragment;
    }

    public void initView() {
        operatePresenter = new VerifyOperatePresenter(this);
        String phone = "";
        String email = "";
        // Missing keys leave empty strings and false.
        if (getArguments() != null) {
            auth_token = getArguments().getString("auth_token", "");
            offset = getArguments().getString("offset", "");
            phone = getArguments().getString("phone", "");
            email = getArguments().getString("email", "");
            isFindPwd = getArguments().getBoolean("isFindPwd", false);
        }

        ky_fragment_find_pwd_phone.findViewById(ResourceUtils.getViewId("ky_button_next")).setOnClickListener(this);

        // Both the email and phone text views are filled, so this layout shows both bound
        // contacts.
        TextView ky_text_bind_email = ky_fragment_find_pwd_phone.findViewById(ResourceUtils.getViewId("ky_text_bind_email"));
        TextView ky_text_bind_phone = ky_fragment_find_pwd_phone.findViewById(ResourceUtils.getViewId("ky_text_bind_phone"));

        ky_button_send_code = ky_fragment_find_pwd_phone.findViewById(ResourceUtils.getViewId("ky_button_send_code"));
        ky_edit_code_input = ky_fragment_find_pwd_phone.findViewById(ResourceUtils.getViewId("ky_edit_code_input"));

        ky_text_bind_email.setText(email);
        ky_text_bind_phone.setText(phone);
        ky_button_send_code.setOnClickListener(this);


    }

    @SuppressLint("UseRequireInsteadOfGet")
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == ResourceUtils.getViewId("ky_button_next")) {
            // A tap reported as a repeat by isDoubleClick sends nothing.
            if (!NoDoubleClickUtils.isDoubleClick()) {
                // An empty string goes where the email page passes offset; offset is still kept
                // for PwdSetFragment.
                operatePresenter.checkPhoneVerifyCode(3,
                        ky_edit_code_input.getText().toString().trim(), "", auth_token);
            }
        } else if (id == ResourceUtils.getViewId("ky_button_send_code")) {
            if (!NoDoubleClickUtils.isDoubleClick()) {
                // Only auth_token is sent when asking for the phone code.
                operatePresenter.getPhoneVerificationCode(auth_token);
            }
        }
    }

    @Override
    public void onPhoneOperateSuccess(int type) {
        // Only types 1 and 6 are handled; others are ignored.
        if (type == 1) {
            startCountDownTimer();
            showToast(ResourceUtils.getStringId("ky_get_code_success"));
        } else if (type == 6) {
            // The code field is read again here, and 3 is passed where the email page passes 2.
            start(PwdSetFragment.newInstance(mSupportDialog, 3, offset, auth_token, ky_edit_code_input.getText().toString().trim(), isFindPwd));
        }
    }

    private void startCountDownTimer() {
        // An earlier timer is cancelled so a repeat request restarts the count from 60 instead of
        // running two timers on one button.
        if (timer != null) {
            timer.cancel();
        }
        ky_button_send_code.setTextColor(ContextCompat.getColor(mContext, ResourceUtils.getColorId("ky_color_7b7b7b")));
        // 60000 ms total with 1000 ms ticks; each tick shows whole seconds left, e.g. 30800 ms
        // shows "30" plus the unit string.
        timer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (ky_button_send_code != null) {
                    String time = millisUntilFinished / 1000 + mContext.getString(ResourceUtils.getStringId("ky_unit_second"));
                    ky_button_send_code.setText(time);

                }
            }

            @Override
            public void onFinish() {
                if (ky_button_send_code != null) {
                    // At the end the resend text and accent colour come back.
                    ky_button_send_code.setText(mContext.getString(ResourceUtils.getStringId("ky_login_second_code_send")));
                    ky_button_send_code.setTextColor(ContextCompat.getColor(mContext, ResourceUtils.getColorId("ky_color_eec883")));
                }
            }
        };
        timer.start();
    }


    @Override
    public void fillViewHolder(ViewGroup mContainerView) {
        ky_fragment_find_pwd_phone = HolderHelper.getInstance().fillViewToDialog(
                mContext, ResourceUtils.getLayoutId("ky_fragment_find_pwd_phone"));
        mContainerView.addView(ky_fragment_find_pwd_phone);
        // initView needs ky_fragment_find_pwd_phone, assigned just above.
        initView();
    }
}
