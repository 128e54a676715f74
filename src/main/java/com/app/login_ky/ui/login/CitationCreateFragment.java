/*
 * Page where the user sets a password for a citation account. The create button validates the two
 * entries, asks for confirmation through CitationLoginActivityDialog, and calls
 * LoginPresenter.citationCreate only on confirm. The presenter's success comes back through
 * loginComplete, which moves on to CitationResFragment with the returned code. Views and the
 * presenter are set up in initView, which fillViewHolder calls after adding the layout to the
 * container.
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
import com.app.login_ky.callback.ComfirmCitationCallBack;
import com.app.login_ky.ui.dialog.CitationLoginActivityDialog;
import com.app.login_ky.ui.login.presenter.LoginPresenter;
import com.app.login_ky.ui.login.view.LoginView;

public class CitationCreateFragment extends SupportBaseFragment implements View.OnClickListener, LoginView {

    private View ky_fragment_citation;
    private LoginPresenter loginPresenter;
    private ImageView ky_button_back;
    private EditText ed_citation_pwd, ed_citation_pwd_cf;
    private Button btn_citation_create;

    public CitationCreateFragment(ISupportDialog mSupportDialog) {
        super(mSupportDialog);
    }

    public static CitationCreateFragment newInstance(ISupportDialog mSupportDialog) {
        CitationCreateFragment fragment = new CitationCreateFragment(mSupportDialog);
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == ResourceUtils.getViewId("delete_bt")) {
            if (!NoDoubleClickUtils.isDoubleClick()) {
                // The close button only dismisses the hosting dialog; unlike the account login
                // page, it sends no failure report.
                mSupportDialog.onDialogDismiss();
            }
        } else if (viewId == ResourceUtils.getViewId("ky_button_back")) {
            pop();
        } else if (viewId == ResourceUtils.getViewId("btn_citation_create")) {
            // The password is not trimmed, so spaces count toward its length and must also match
            // in the confirmation.
            String pwd = ed_citation_pwd.getText().toString();
            String confirmPwd = ed_citation_pwd_cf.getText().toString();
            // Accepted lengths are 6 to 20 characters inclusive. "abc12" (5 characters) is
            // rejected, "abc123" (6) passes, and 21 characters are rejected; an empty entry is
            // caught by the first check.
            if (TextUtils.isEmpty(pwd) || pwd.length() < 6 || pwd.length() > 20) {
                showToast(ResourceUtils.getStringId("ky_input_correct_password_"));
                return;
            }

            // The comparison is exact and case-sensitive; for example, "abc123" and "ABC123" do
            // not match.
            if (!TextUtils.equals(pwd, confirmPwd)) {
                showToast(ResourceUtils.getStringId("ky_input_pwd_confirm_error"));
                return;
            }
            // Nothing is sent until the user confirms; cancelling leaves the entered passwords in
            // place for another try.
            new CitationLoginActivityDialog(mContext, new ComfirmCitationCallBack() {
                @Override
                public void comfirm() {
                    // pwd is captured by the callback, so the value validated above is the one
                    // submitted even if the fields change while the dialog is open.
                    loginPresenter.citationCreate(pwd);
                }
            }).show();
        }
    }

    @Override
    public void fillViewHolder(ViewGroup container) {
        int width = mContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_width"));
        // Uses the taller ky_dialog_height_long dimension for this layout.
        int height = mContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_height_long"));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
        ky_fragment_citation = HolderHelper.getInstance().fillViewToDialog(mContext, ResourceUtils.getLayoutId("ky_fragment_citation_create"));
        container.addView(ky_fragment_citation, params);
        initView();

    }

    private void initView() {
        ky_fragment_citation.findViewById(ResourceUtils.getViewId("delete_bt")).setOnClickListener(this);
        ky_button_back = ky_fragment_citation.findViewById(ResourceUtils.getViewId("ky_button_back"));
        ed_citation_pwd = ky_fragment_citation.findViewById(ResourceUtils.getViewId("ed_citation_pwd"));
        ed_citation_pwd_cf = ky_fragment_citation.findViewById(ResourceUtils.getViewId("ed_citation_pwd_cf"));
        ky_button_back.setOnClickListener(this);
        btn_citation_create = ky_fragment_citation.findViewById(ResourceUtils.getViewId("btn_citation_create"));
        btn_citation_create.setOnClickListener(this);
        // The presenter gets this fragment as its LoginView, so citationCreate results come back
        // through loginComplete and loginFail.
        loginPresenter = new LoginPresenter(this);

    }

    @Override
    public void loginComplete(String citationCode, String resultMsg) {
        // The first string passed to loginComplete is taken as the citation code and handed to the
        // result page, which is pushed onto the fragment stack.
        start(CitationResFragment.newInstance(mSupportDialog, citationCode));
    }

    @Override
    public void loginFail() {

    }
}
