/*
 * Collects a new password twice and, when both trimmed entries match, sends it with the values the
 * fragment was built with to AccountOperatePresenter.setNewPassword. fillViewHolder inflates the
 * layout, adds it to the container and then calls initView, which reads the arguments, binds the
 * views and picks the title from isFindPwd; the click handlers rely on that having run first. The
 * presenter reports back through onAccountOperateSuccess, where status 2 shows a hint dialog
 * worded for finding or for updating a password and then dismisses the hosting support dialog.
 * Each of the two eye icons switches its own field between hidden and plain text using its own
 * flag.
 */
package com.app.login_ky.ui.user.presentation.find;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.commom_ky.base.SupportBaseFragment;
import com.app.commom_ky.holder.HolderHelper;
import com.app.commom_ky.holder.ISupportDialog;
import com.app.commom_ky.utils.NoDoubleClickUtils;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.login_ky.ui.dialog.KyHintActivityDialog;
import com.app.login_ky.ui.user.presenter.AccountOperatePresenter;
import com.app.login_ky.ui.user.view.AccountOperateView;

/**
 * 修改密码 - 设置新密码
 */
public class PwdSetFragment extends SupportBaseFragment implements View.OnClickListener, AccountOperateView {

    /**
     * Root view inflated in fillViewHolder; it stays null until then, and every findViewById in
     * initView goes through it.
     */
    View ky_fragment_find_pwd_set;
    private ImageView ky_image_show_hidden_pwd_1, ky_image_show_hidden_pwd_2;
    private EditText ky_edit_new_pwd_input, ky_edit_new_pwd_input_confirm;
    /**
     * Decides both the title text and which hint dialog variant and button label appear after
     * success.
     */
    private boolean isFindPwd = false;
    /**
     * Passed unchanged to setNewPassword; UpdatePwdPwdFragment builds this fragment with type 1.
     */
    private int type;
    private String offset;
    private String auth_token;
    /**
     * In the update flow UpdatePwdPwdFragment passes the trimmed current password here, with
     * offset and auth_token both "".
     */
    private String code;

    private AccountOperatePresenter accountOperatePresenter;

    /**
     * Whether each field currently shows plain text; both start false, so the first tap on an icon
     * reveals its field.
     */
    private boolean isShowPwd_1 = false;
    private boolean isShowPwd_2 = false;

    public PwdSetFragment(ISupportDialog mSupportDialog) {
        super(mSupportDialog);
    }

    /**
     * Stores every value in the argument Bundle; the keys must match those read back in initView.
     */
    public static PwdSetFragment newInstance(ISupportDialog mSupportDialog, int type, String offset, String auth_token, String code, boolean isFindPwd) {
        PwdSetFragment pwdSetFragment = new PwdSetFragment(mSupportDialog);
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("offset", offset);
        args.putString("auth_token", auth_token);
        args.putString("code", code);
        args.putBoolean("isFindPwd", isFindPwd);
        pwdSetFragment.setArguments(args);
        return pwdSetFragment;
    }

    public void initView() {

        // The presenter gets this fragment as its view, so results arrive in
        // onAccountOperateSuccess.
        accountOperatePresenter = new AccountOperatePresenter(this);

        // With no Bundle the fields keep type 0, null strings and isFindPwd false; with a Bundle,
        // a missing or null string comes back as "".
        if (getArguments() != null) {
            type = getArguments().getInt("type", 0);
            offset = getArguments().getString("offset", "");
            auth_token = getArguments().getString("auth_token", "");
            code = getArguments().getString("code", "");
            isFindPwd = getArguments().getBoolean("isFindPwd", false);
        }

        // View ids are looked up by name at runtime through ResourceUtils rather than through
        // generated R constants.
        ky_fragment_find_pwd_set.findViewById(ResourceUtils.getViewId("ky_button_back")).setOnClickListener(this);
        ky_fragment_find_pwd_set.findViewById(ResourceUtils.getViewId("ky_button_confirm")).setOnClickListener(this);
        ky_edit_new_pwd_input = ky_fragment_find_pwd_set.findViewById(ResourceUtils.getViewId("ky_edit_new_pwd_input"));
        ky_edit_new_pwd_input_confirm = ky_fragment_find_pwd_set.findViewById(ResourceUtils.getViewId("ky_edit_new_pwd_input_confirm"));

        ky_image_show_hidden_pwd_1 = ky_fragment_find_pwd_set.findViewById(ResourceUtils.getViewId("ky_image_show_hidden_pwd_1"));
        ky_image_show_hidden_pwd_2 = ky_fragment_find_pwd_set.findViewById(ResourceUtils.getViewId("ky_image_show_hidden_pwd_2"));

        TextView mTextTitle = ky_fragment_find_pwd_set.findViewById(ResourceUtils.getViewId("ky_text_title"));
        if (isFindPwd) {
            mTextTitle.setText(mContext.getString(ResourceUtils.getStringId("ky_login_find_pwd")));
        } else {
            mTextTitle.setText(mContext.getString(ResourceUtils.getStringId("ky_user_update_pwd")));
        }

        ky_image_show_hidden_pwd_1.setOnClickListener(this);
        ky_image_show_hidden_pwd_2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getViewId("ky_button_confirm")) {
            // Repeated taps within the debounce window are dropped, so one tap sends one request.
            if (NoDoubleClickUtils.isDoubleClick()) {
                return;
            }
            // Both entries are trimmed before comparing and the trimmed value is sent, so "abc "
            // and "abc" count as a match; two empty fields also match and are sent.
            if (ky_edit_new_pwd_input.getText().toString().trim().equals(ky_edit_new_pwd_input_confirm.getText().toString().trim())) {
                accountOperatePresenter.setNewPassword(type, offset, ky_edit_new_pwd_input.getText().toString().trim(), code, auth_token);
            } else {
                showToast(ResourceUtils.getStringId("ky_input_pwd_confirm_error"));
            }
        } else if (v.getId() == ResourceUtils.getViewId("ky_image_show_hidden_pwd_1")) {

            // Changing the input type moves the cursor, so setSelection puts it back at the end of
            // the text; the typeface is reset because the password variation can switch the field
            // to a monospace font.
            if (isShowPwd_1) {
                ky_image_show_hidden_pwd_1.setBackgroundResource(ResourceUtils.getDrawableId("ky_pwd_hidden_selector"));
                ky_edit_new_pwd_input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                ky_edit_new_pwd_input.setTypeface(Typeface.SANS_SERIF);
                isShowPwd_1 = false;
                ky_edit_new_pwd_input.setSelection(ky_edit_new_pwd_input.getText().length());
            } else {
                ky_image_show_hidden_pwd_1.setBackgroundResource(ResourceUtils.getDrawableId("ky_pwd_visible_selector"));
                ky_edit_new_pwd_input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                ky_edit_new_pwd_input.setTypeface(Typeface.SANS_SERIF);
                isShowPwd_1 = true;
                ky_edit_new_pwd_input.setSelection(ky_edit_new_pwd_input.getText().length());
            }
        } else if (v.getId() == ResourceUtils.getViewId("ky_image_show_hidden_pwd_2")) {
            // Same toggle as above for the confirmation field, driven by isShowPwd_2.
            if (isShowPwd_2) {
                ky_image_show_hidden_pwd_2.setBackgroundResource(ResourceUtils.getDrawableId("ky_pwd_hidden_selector"));
                ky_edit_new_pwd_input_confirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                isShowPwd_2 = false;
                ky_edit_new_pwd_input_confirm.setSelection(ky_edit_new_pwd_input_confirm.getText().length());
            } else {
                ky_image_show_hidden_pwd_2.setBackgroundResource(ResourceUtils.getDrawableId("ky_pwd_visible_selector"));
                ky_edit_new_pwd_input_confirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                isShowPwd_2 = true;
                ky_edit_new_pwd_input_confirm.setSelection(ky_edit_new_pwd_input_confirm.getText().length());
            }
        } else if (v.getId() == ResourceUtils.getViewId("ky_button_back")) {
            // Returns to the previous page in the support dialog's stack.
            pop();
        }
    }

    /**
     * Any status other than 2 is ignored, leaving the page open.
     */
    @Override
    public void onAccountOperateSuccess(int check_status) {

        // 2: new password has been set
        if (check_status == 2) {
            if (isFindPwd) {
                KyHintActivityDialog mKyHintActivityDialog = new KyHintActivityDialog(mContext, KyHintActivityDialog.TYPE_FIND_PWD,
                        mContext.getString(ResourceUtils.getStringId("ky_login_find_pwd")),
                        mContext.getString(ResourceUtils.getStringId("ky_find_pwd_set_success")),
                        mContext.getString(ResourceUtils.getStringId("ky_play_game")));
                mKyHintActivityDialog.show();
            } else {
                KyHintActivityDialog mKyHintActivityDialog = new KyHintActivityDialog(mContext, KyHintActivityDialog.TYPE_UPDATE_PWD,
                        mContext.getString(ResourceUtils.getStringId("ky_user_update_pwd")),
                        mContext.getString(ResourceUtils.getStringId("ky_find_pwd_set_success")),
                        mContext.getString(ResourceUtils.getStringId("ky_play_game_continue")));
                mKyHintActivityDialog.show();
            }

            // Closes the hosting support dialog once the hint dialog has been shown.
            mSupportDialog.onDialogDismiss();
        }
    }

    @Override
    public void fillViewHolder(ViewGroup contentView) {
        ky_fragment_find_pwd_set = HolderHelper.getInstance().fillViewToDialog(mContext, ResourceUtils.getLayoutId("ky_fragment_find_pwd_set"));
        contentView.addView(ky_fragment_find_pwd_set);

        // initView must follow addView, since it looks up views inside the inflated root.
        initView();
    }
}
