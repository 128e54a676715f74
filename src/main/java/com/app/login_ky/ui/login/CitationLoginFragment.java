/*
 * Shows a code-and-password login form inside a host dialog and hands the entered values to a
 * LoginPresenter. fillViewHolder inflates the layout and calls initView, which wires the click
 * listeners and creates the presenter, so onClick depends on that having run first. The presenter
 * reports back through loginComplete, which closes the dialog and shows a welcome toast, while
 * loginFail does nothing.
 */
package com.app.login_ky.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.app.login_ky.utils.KyLoginCallBackUtils;

public class CitationLoginFragment extends SupportBaseFragment implements View.OnClickListener, LoginView {
    private View ky_fragment_citation_login;
    private ImageView ky_button_back;
    private EditText ed_citation_code,ed_citation_pw;
    private Button btn_citation_login;
    private LoginPresenter loginPresenter;
    public CitationLoginFragment(ISupportDialog supportDialog) {
        super(supportDialog);
    }

    /**
     * Arguments are an empty Bundle, so all state comes from the dialog passed to the constructor.
     */
    public static CitationLoginFragment newInstance(ISupportDialog supportDialog) {
        CitationLoginFragment citationLoginFragment = new CitationLoginFragment(supportDialog);
        citationLoginFragment.setArguments(new Bundle());
        return citationLoginFragment;
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The close button reports a cancellation to the login callback with code 20002 and the
        // localized cancel text, then closes the dialog. The double-click guard keeps a rapid
        // second tap from reporting the cancellation twice.
        if (id == ResourceUtils.getViewId("delete_bt")) {
            if (!NoDoubleClickUtils.isDoubleClick()) {
                KyLoginCallBackUtils.onLoginFailure(20002, mContext.getString(ResourceUtils.getStringId("ky_user_cancel")));
                mSupportDialog.onDialogDismiss();
            }
        } else if (id == ResourceUtils.getViewId("ky_button_back")) {
            pop();
        }else if (id == ResourceUtils.getViewId("btn_citation_login")){
            String code = ed_citation_code.getText().toString();
            String pw= ed_citation_pw.getText().toString();
            // The fields are checked in order and only the first empty one gets a message. For
            // example, an empty code with a filled password shows only the code prompt, and
            // nothing is sent to the presenter.
            if (TextUtils.isEmpty(code)) {
                showToast(ResourceUtils.getStringId("ky_login_input_email"));
                return;
            }
            if (TextUtils.isEmpty(pw)) {
                showToast(ResourceUtils.getStringId("ky_login_input_password_"));
                return;
            }
        loginPresenter.citationLogin(code,pw);
        }
    }

    @Override
    public void fillViewHolder(ViewGroup container) {
        // The inflated view gets fixed dialog dimensions read from resources before it is added to
        // the container.
        int dialogWidth = mContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_width"));
        int dialogHeight = mContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_height"));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(dialogWidth, dialogHeight);
        ky_fragment_citation_login = HolderHelper.getInstance().fillViewToDialog(mContext,ResourceUtils.getLayoutId("ky_fragment_citation_login") );
        container.addView(ky_fragment_citation_login,layoutParams);
        initView();
    }

    private void initView() {
        ky_fragment_citation_login.findViewById(ResourceUtils.getViewId("delete_bt")).setOnClickListener(this);
        ky_button_back = ky_fragment_citation_login.findViewById(ResourceUtils.getViewId("ky_button_back"));
        ky_button_back.setOnClickListener(this);
        ed_citation_code = ky_fragment_citation_login.findViewById(ResourceUtils.getViewId("ed_citation_code"));
        ed_citation_pw = ky_fragment_citation_login.findViewById(ResourceUtils.getViewId("ed_citation_pw"));
        btn_citation_login = ky_fragment_citation_login.findViewById(ResourceUtils.getViewId("btn_citation_login"));
        btn_citation_login.setOnClickListener(this);
        // The presenter is created last, once the views exist, and takes this fragment as its
        // LoginView so results come back to loginComplete or loginFail.
        loginPresenter = new LoginPresenter(this);
    }

    @Override
    public void loginComplete(String showName, String accountType) {
        // The dialog is dismissed before the toast, which is shown through mContext rather than
        // the dialog.
        mSupportDialog.onDialogDismiss();
        KyEnterGameToast.showShortToast(mContext,showName,accountType);
    }

    @Override
    public void loginFail() {

    }
}
