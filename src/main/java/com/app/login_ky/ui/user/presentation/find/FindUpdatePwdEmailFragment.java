/*
 * Lets the user request an email verification code and submit it; a successful check opens
 * PwdSetFragment to set the new password. Taps on send and next go to VerifyOperatePresenter,
 * which answers through onPhoneOperateSuccess with a type. Type 1 starts a 60-second countdown on
 * the send button and shows a toast; type 6 moves on with the typed code. The auth_token, offset
 * and isFindPwd read from the arguments are carried unchanged into every presenter call and into
 * the next page.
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

public class FindUpdatePwdEmailFragment extends SupportBaseFragment
        implements View.OnClickListener, VerifyOperateView {
    /**
     * Inflated in fillViewHolder; initView reads its child views from it, so it must be set first.
     */
    View ky_fragment_find_pwd_email;
    private TextView ky_button_send_code;
    private EditText ky_edit_code_input;

    private VerifyOperatePresenter operatePresenter;
    private String auth_token;
    /**
     * Value stored under "offset"; when opened from FindPwdFragment this is the email the user
     * typed.
     */
    private String offset;
    private CountDownTimer timer;
    private boolean isFindPwd = false;//是否从忘记密码页面跳转过来


    public FindUpdatePwdEmailFragment(ISupportDialog supportDialog) {
        super(supportDialog);
    }

    /**
     * The email is only displayed; the other values are kept for presenter calls and the next
     * page.
     */
    public static FindUpdatePwdEmailFragment newInstance(ISupportDialog supportDialog, String auth_token, String email, String offset, boolean isFindPwd) {
        FindUpdatePwdEmailFragment fragment = new FindUpdatePwdEmailFragment(supportDialog);
        Bundle args = new Bundle();
        args.putString("auth_token", auth_token);
        args.putString("email", email);
        args.putString("offset", offset);
        args.putBoolean("isFindPwd", isFindPwd);
        fragment.setArguments(args);
        return fragment;
    }

    public void initView() {
        operatePresenter = new VerifyOperatePresenter(this);
        String email = "";

        // Missing keys leave empty strings and false.
        if (getArguments() != null) {
            auth_token = getArguments().getString("auth_token", "");
            offset = getArguments().getString("offset", "");
            email = getArguments().getString("email", "");
            isFindPwd = getArguments().getBoolean("isFindPwd", false);
        }

        ky_fragment_find_pwd_email.findViewById(ResourceUtils.getViewId("ky_button_next")).setOnClickListener(this);

        TextView ky_text_bind_email = ky_fragment_find_pwd_email.findViewById(ResourceUtils.getViewId("ky_text_bind_email"));
        ky_button_send_code = ky_fragment_find_pwd_email.findViewById(ResourceUtils.getViewId("ky_button_send_code"));
        ky_edit_code_input = ky_fragment_find_pwd_email.findViewById(ResourceUtils.getViewId("ky_edit_code_input"));

        ky_text_bind_email.setText(email);
        ky_button_send_code.setOnClickListener(this);
    }

    @SuppressLint("UseRequireInsteadOfGet")
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == ResourceUtils.getViewId("ky_button_next")) {
            // A tap that isDoubleClick reports as a repeat sends no request.
            if (!NoDoubleClickUtils.isDoubleClick()) {
                // The code is trimmed before sending; the same field is read again on type 6, so
                // PwdSetFragment gets whatever text the field holds at that moment.
                operatePresenter.checkEmailVerifyCode(3,
                        ky_edit_code_input.getText().toString().trim(), offset, auth_token);
            }
        } else if (id == ResourceUtils.getViewId("ky_button_send_code")) {
            if (!NoDoubleClickUtils.isDoubleClick()) {
                operatePresenter.getEmailVerificationCode(offset, auth_token, isFindPwd);
            }
        }
    }

    @Override
    public void onPhoneOperateSuccess(int type) {
        // Only types 1 and 6 act here; any other type is ignored.
        if (type == 1) {
            startCountDownTimer();
            showToast(ResourceUtils.getStringId("ky_get_code_success"));
        } else if (type == 6) {
            // Passes 2 in the second argument; the phone page passes 3 in the same place.
            start(PwdSetFragment.newInstance(mSupportDialog, 2, offset, auth_token, ky_edit_code_input.getText().toString().trim(), isFindPwd));
        }
    }

    private void startCountDownTimer() {
        // Cancelling the earlier timer stops two countdowns from writing the button text at once
        // when a code is requested again.
        if (timer != null) {
            timer.cancel();
        }
        // Grey text while the countdown runs.
        ky_button_send_code.setTextColor(ContextCompat.getColor(mContext, ResourceUtils.getColorId("ky_color_7b7b7b")));
        // 60000 ms in total, ticking every 1000 ms.
        timer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (ky_button_send_code != null) {
                    // Remaining time is shown in whole seconds, truncated: 45300 ms becomes "45"
                    // followed by the seconds unit string.
                    String time = millisUntilFinished / 1000 + mContext.getString(ResourceUtils.getStringId("ky_unit_second"));
                    ky_button_send_code.setText(time);
                }
            }

            @Override
            public void onFinish() {
                if (ky_button_send_code != null) {
                    // When the countdown ends, the resend text and accent colour are restored.
                    ky_button_send_code.setText(mContext.getString(ResourceUtils.getStringId("ky_login_second_code_send")));
                    ky_button_send_code.setTextColor(ContextCompat.getColor(mContext, ResourceUtils.getColorId("ky_color_eec883")));
                }
            }
        };
        timer.start();
    }

    @Override
    public void fillViewHolder(ViewGroup mContainerView) {
        ky_fragment_find_pwd_email = HolderHelper.getInstance().fillViewToDialog(
                mContext, ResourceUtils.getLayoutId("ky_fragment_find_pwd_email"));
        mContainerView.addView(ky_fragment_find_pwd_email);
        // initView depends on the view assigned just above.
        initView();
    }
}
