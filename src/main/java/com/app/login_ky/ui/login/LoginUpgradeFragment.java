/*
 * Shows the login-method chooser, which in bind mode also links a third-party account or switches
 * account. The type from the newInstance arguments decides both how initPage lays out the page and
 * what each chosen method does in toLoginType: KY_TYPE_LOGIN means login, and any other value
 * means bind. A LoginWayPresenter fills the method list and calls back into toLoginType.
 * LoginPresenter, ThirdBindPresenter and AccountOperatePresenter carry out login, binding and
 * logout, and report through loginComplete, onThirdBindSuccess and onAccountOperateSuccess.
 * fillViewHolder must run first, because initView creates those presenters and finds the views
 * every handler touches.
 */
package com.app.login_ky.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.commom_ky.CommonPartyInit;
import com.app.commom_ky.base.SupportBaseFragment;
import com.app.commom_ky.dana.SDKDanaClient;
import com.app.commom_ky.holder.HolderHelper;
import com.app.commom_ky.holder.ISupportDialog;
import com.app.commom_ky.utils.NoDoubleClickUtils;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.commom_ky.utils.config.SDKSetUtils;
import com.app.commom_ky.view.KyEnterGameToast;
import com.app.login_ky.callback.Delegate;
import com.app.login_ky.ui.dialog.KyHintActivityDialog;
import com.app.login_ky.ui.login.presenter.LoginPresenter;
import com.app.login_ky.ui.login.presenter.LoginWayPresenter;
import com.app.login_ky.ui.login.view.LoginView;
import com.app.login_ky.ui.login.view.LoginWayView;
import com.app.login_ky.ui.user.presentation.upgrade.UpgradeFragment;
import com.app.login_ky.ui.user.presenter.AccountOperatePresenter;
import com.app.login_ky.ui.user.presenter.ThirdBindPresenter;
import com.app.login_ky.ui.user.view.AccountOperateView;
import com.app.login_ky.ui.user.view.ThirdBindView;
import com.app.login_ky.utils.KyLoginApi;
import com.app.login_ky.utils.KyLoginCallBackUtils;

/**
 * 登录选择way
 */

public class LoginUpgradeFragment extends SupportBaseFragment implements LoginView, View.OnClickListener, LoginWayView, AccountOperateView, ThirdBindView {

    /**
     * Root of the inflated layout; every findViewById lookup goes through it.
     */
    View ky_fragment_login;
    private ImageView ky_img_icon;
    private TextView ky_text_login_content;
    private LoginPresenter loginPresenter;
    private AccountOperatePresenter accountOperatePresenter;
    private TextView imgQuickLogin;
    private FrameLayout upgradeTop;
    /**
     * Stays KY_TYPE_LOGIN until initView reads the argument. Wherever it is tested, any value
     * other than KY_TYPE_LOGIN selects the bind behaviour.
     */
    private int type = LoginUpgradeFragment.KY_TYPE_LOGIN;
    public static final int KY_TYPE_LOGIN = 1001;
    public static final int KY_TYPE_BIND = 1002;
    private ThirdBindPresenter thirdBindPresenter;

    public LoginUpgradeFragment(ISupportDialog supportDialog) {
        super(supportDialog);
    }

    /**
     * The type is always stored under "type", so initView and initPage both find it.
     */
    public static LoginUpgradeFragment newInstance(ISupportDialog supportDialog, int type) {
        LoginUpgradeFragment loginUpgradeFragment = new LoginUpgradeFragment(supportDialog);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        loginUpgradeFragment.setArguments(bundle);
        return loginUpgradeFragment;
    }


    @Override
    public void fillViewHolder(ViewGroup container) {
        int dialogWidth = mContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_width"));
        int dialogHeight = mContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_height"));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(dialogWidth, dialogHeight);
        ky_fragment_login = HolderHelper.getInstance().fillViewToDialog(mContext, ResourceUtils.getLayoutId("ky_fragment_login"));
        container.addView(ky_fragment_login, layoutParams);
        initView();
    }

    public void initView() {
        if (getArguments() != null) {
            // Reading with no default is harmless for fragments built by newInstance, and initPage
            // reads the same key again with KY_TYPE_LOGIN as the fallback.
            type = getArguments().getInt("type");
        }
        thirdBindPresenter = new ThirdBindPresenter(this);
        ky_img_icon = ky_fragment_login.findViewById(ResourceUtils.getViewId("ky_img_icon"));
        imgQuickLogin = ky_fragment_login.findViewById(ResourceUtils.getViewId("ky_img_quick_login"));
        imgQuickLogin.setOnClickListener(this);
        ky_text_login_content = ky_fragment_login.findViewById(ResourceUtils.getViewId("ky_text_login_content"));
        upgradeTop = ky_fragment_login.findViewById(ResourceUtils.getViewId("key_fragment_upgrade_top"));
        // initPage runs before the presenters are created, which is fine because it touches only
        // views.
        initPage();
        RecyclerView ky_recyclerView_login_way = ky_fragment_login.findViewById(ResourceUtils.getViewId("ky_recyclerView_login_way"));
        loginPresenter = new LoginPresenter(this);
        accountOperatePresenter = new AccountOperatePresenter(this);
        LoginWayPresenter loginWayPresenter = new LoginWayPresenter(this);
        // The list presenter gets the type so it can offer the methods for login or bind mode, and
        // a selection comes back through toLoginType.
        loginWayPresenter.setBottomLoginWay(this, mContext, ky_recyclerView_login_way, type);
        // What is shown depends on how many login types the configuration allows. With 0 the list
        // is hidden and only quick login shows; with 3 the list shows and quick login is hidden;
        // with 1, 2 or 4 both show. Any other count, or a null list, leaves the layout's own
        // visibility unchanged.
        if (SDKSetUtils.getSupportLoginType() != null) {
            if (SDKSetUtils.getSupportLoginType().size() == 0) {
                ky_recyclerView_login_way.setVisibility(View.GONE);
                imgQuickLogin.setVisibility(View.VISIBLE);
            } else if (SDKSetUtils.getSupportLoginType().size() == 1) {
                ky_recyclerView_login_way.setVisibility(View.VISIBLE);
                imgQuickLogin.setVisibility(View.VISIBLE);
            } else if (SDKSetUtils.getSupportLoginType().size() == 2) {
                ky_recyclerView_login_way.setVisibility(View.VISIBLE);
                imgQuickLogin.setVisibility(View.VISIBLE);
            } else if (SDKSetUtils.getSupportLoginType().size() == 3) {
                ky_recyclerView_login_way.setVisibility(View.VISIBLE);
                imgQuickLogin.setVisibility(View.GONE);
            } else if (SDKSetUtils.getSupportLoginType().size() == 4) {
                ky_recyclerView_login_way.setVisibility(View.VISIBLE);
                imgQuickLogin.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initPage() {
        if (getArguments() != null) {
            type = getArguments().getInt("type", KY_TYPE_LOGIN);
        }
        // The logo background is set in both modes, but the logo is visible only in login mode.
        ky_img_icon.setBackgroundResource(ResourceUtils.getMipmapId("sky_logo"));
        if (type == LoginUpgradeFragment.KY_TYPE_LOGIN) {
            upgradeTop.setVisibility(View.GONE);
            ky_img_icon.setVisibility(View.VISIBLE);
            imgQuickLogin.setBackgroundResource(ResourceUtils.getMipmapId("login_guest"));
            imgQuickLogin.setText("");
            ky_text_login_content.setText(mContext.getString(ResourceUtils.getStringId("ky_login_choose_type")));
        } else {
            upgradeTop.setVisibility(View.VISIBLE);
            ky_img_icon.setVisibility(View.GONE);
            imgQuickLogin.setBackgroundResource(ResourceUtils.getMipmapId("change_account"));
            imgQuickLogin.setText(ResourceUtils.getStringId("change_account_content"));
            ky_text_login_content.setText(mContext.getString(ResourceUtils.getStringId("ky_bing_tips")));
            ky_fragment_login.findViewById(ResourceUtils.getViewId("delete_bt")).setOnClickListener(this);
        }

    }


    @Override
    public void loginComplete(String showName, String accountType) {
        // The dialog closes first, then the toast shows the display name and account type.
        mSupportDialog.onDialogDismiss();
        KyEnterGameToast.showShortToast(mContext, showName, accountType);

    }


    @Override
    public void toLoginType(String loginType) {
        // In KY_TYPE_LOGIN mode each third-party method logs in, and in any other mode it binds.
        // For example, "google" with type 1002 calls thirdBind with the Google tag. "login" always
        // runs quick login and "logout" always logs out, whatever the mode, and unrecognized
        // strings do nothing.
        if (TextUtils.equals(loginType, "account")) {
            if (type == KY_TYPE_LOGIN) {
                // The account method opens the account-login page in login mode and the upgrade
                // page in bind mode; both are pushed onto the same dialog.
                start(AccountLoginFragment.newInstance(mSupportDialog));
            } else {
                start(UpgradeFragment.newInstance(mSupportDialog));
            }
        } else if (TextUtils.equals(loginType, "naver")) {
            if (type == KY_TYPE_LOGIN) {
                loginPresenter.thirdLogin(mContext, KyLoginApi.ThirdLoginType.Login_Tag_Naver);
            } else {
                thirdBindPresenter.thirdBind(mContext, KyLoginApi.ThirdLoginType.Login_Tag_Naver);
            }
        } else if (TextUtils.equals(loginType, "facebook")) {
            if (type == KY_TYPE_LOGIN) {
                loginPresenter.thirdLogin(mContext, KyLoginApi.ThirdLoginType.Login_Tag_FaceBook);
            } else {
                thirdBindPresenter.thirdBind(mContext, KyLoginApi.ThirdLoginType.Login_Tag_FaceBook);
            }
        } else if (TextUtils.equals(loginType, "google")) {
            if (type == KY_TYPE_LOGIN) {
                loginPresenter.thirdLogin(mContext, KyLoginApi.ThirdLoginType.Login_Tag_Google);
            } else {
                thirdBindPresenter.thirdBind(mContext, KyLoginApi.ThirdLoginType.Login_Tag_Google);
            }
        } else if (TextUtils.equals(loginType, "line")) {
            if (type == KY_TYPE_LOGIN) {
                loginPresenter.thirdLogin(mContext, KyLoginApi.ThirdLoginType.Login_Tag_Line);
            } else {
                thirdBindPresenter.thirdBind(mContext, KyLoginApi.ThirdLoginType.Login_Tag_Line);
            }
        } else if (TextUtils.equals(loginType, "login")) {
            loginPresenter.quickLogin();
        } else if (TextUtils.equals(loginType, "twitter")) {
            if (type == KY_TYPE_LOGIN) {
                loginPresenter.thirdLogin(mContext, KyLoginApi.ThirdLoginType.Login_Tag_Twitter);
            } else {
                thirdBindPresenter.thirdBind(mContext, KyLoginApi.ThirdLoginType.Login_Tag_Twitter);
            }
        } else if (TextUtils.equals(loginType, "logout")) {
            logout();
        }else if (TextUtils.equals(loginType, "citation")) {
            // The citation method opens the citation login page in login mode and the citation
            // creation page in bind mode.
            if (type==KY_TYPE_LOGIN){
                start(CitationLoginFragment.newInstance(mSupportDialog));
            }else {
                start(CitationCreateFragment.newInstance(mSupportDialog));
            }
        }
    }

    @Override
    public void loginFail() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        mSupportDialog.onDialogDismiss();
        if (id == ResourceUtils.getViewId("ky_button_close")) {
            // Login mode reports a cancellation with code 20002 before closing. Bind mode just
            // closes without notifying the login callback.
            if (type == KY_TYPE_LOGIN) {
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    KyLoginCallBackUtils.onLoginFailure(20002,
                            mContext.getString(ResourceUtils.getStringId("ky_user_cancel")));
                    mSupportDialog.onDialogDismiss();
                }
            } else {
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    mSupportDialog.onDialogDismiss();
                }
            }
        } else if (id == ResourceUtils.getViewId("ky_button_back")) {
            pop();
        } else if (id == ResourceUtils.getViewId("ky_img_quick_login")) {
            // In login mode the quick button starts quick login; in bind mode it is the
            // switch-account button and logs out.
            if (!NoDoubleClickUtils.isDoubleClick()) {
                if (type == KY_TYPE_LOGIN) {
                    loginPresenter.quickLogin();
                } else {
                    logout();
                }
            }
        } else if (id == ResourceUtils.getViewId("delete_bt")) {
            mSupportDialog.onDialogDismiss();
        }
    }

    /**
     * The presenter is told to log out, the stored login user is removed and the global login flag
     * is cleared. Then any registered login callback is told of the change, a logout event is
     * posted and the dialog closes. Because the flag is cleared before the callback runs, a
     * listener that reads it sees the logged-out state.
     */
    private void logout() {
        accountOperatePresenter.logout();
        UserInfoOperateUtil.deleteLoginUser();
        CommonPartyInit.isLoginSuccess = false;
        if (Delegate.mLoginCallBack != null) {
            Delegate.mLoginCallBack.onLoginChange();
        }
        SDKDanaClient.postEventLogout();
        mSupportDialog.onDialogDismiss();
    }

    @Override
    public void onAccountOperateSuccess(int operateType) {

    }

    @Override
    public void onThirdBindSuccess(int type) {
        // A success hint built from string resources is shown, and then the chooser dialog is
        // closed.
        new KyHintActivityDialog(mContext, KyHintActivityDialog.TYPE_THIRD_BIND, mContext.getString(ResourceUtils.getStringId("ky_float_upgrade")),
                mContext.getString(ResourceUtils.getStringId("ky_upgrade_success")), mContext.getString(ResourceUtils.getStringId("ky_play_game"))).show();
        mSupportDialog.onDialogDismiss();
    }

}
