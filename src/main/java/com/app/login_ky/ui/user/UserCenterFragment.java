/*
 * Drives the user-center page, where the player sees which email, phone and third-party accounts
 * are linked, and can link more, change the password or log out. fillViewHolder inflates the
 * layout into the host container and then calls initView. initView finds the views, shows only the
 * provider icons named in the SDK login config, and asks UserConfigPresenter for the account
 * modules. doneUserCenterList, the UserConfigView callback, fills each row and sets its click
 * handler, and onClick routes taps to sub-pages, the bind presenter or logout. The
 * googleIsBind-style flags hold the bind state that doneUserCenterList and onThirdBindSuccess
 * write and onClick reads.
 */
package com.app.login_ky.ui.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.commom_ky.CommonPartyInit;
import com.app.commom_ky.base.SupportBaseFragment;
import com.app.commom_ky.dana.SDKDanaClient;
import com.app.commom_ky.entity.config.SDKConfigBean;
import com.app.commom_ky.entity.user.UserModuleBean;
import com.app.commom_ky.holder.HolderHelper;
import com.app.commom_ky.holder.ISupportDialog;
import com.app.commom_ky.inter.OnDialogClickListener;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.commom_ky.utils.config.SDKSetUtils;
import com.app.commom_ky.view.KyChangeAccountDialog;
import com.app.login_ky.callback.Delegate;
import com.app.login_ky.ui.dialog.KyHintActivityDialog;
import com.app.login_ky.ui.login.CitationCreateFragment;
import com.app.login_ky.ui.phone.BindPhoneFragment;
import com.app.login_ky.ui.user.presentation.update.UpdatePwdFragment;
import com.app.login_ky.ui.user.presentation.upgrade.UpgradeFragment;
import com.app.login_ky.ui.user.presenter.AccountOperatePresenter;
import com.app.login_ky.ui.user.presenter.ThirdBindPresenter;
import com.app.login_ky.ui.user.presenter.UserConfigPresenter;
import com.app.login_ky.ui.user.view.AccountOperateView;
import com.app.login_ky.ui.user.view.ThirdBindView;
import com.app.login_ky.ui.user.view.UserConfigView;
import com.app.login_ky.utils.KyLoginApi;

import java.util.ArrayList;
import java.util.List;

public class UserCenterFragment extends SupportBaseFragment implements View.OnClickListener, AccountOperateView , UserConfigView, ThirdBindView {
    private AccountOperatePresenter accountOperatePresenter;
    private ThirdBindPresenter thirdBindPresenter;
    private TextView ky_button_bind_email, ky_button_bind_phone;
    private TextView ky_text_bind_email, ky_text_bind_phone;
    private ImageView ky_image_google_bind, ky_image_facebook_bind,
            ky_image_naver_bind, ky_image_line_bind,ky_image_twitter_bind,ky_image_citation_bind;
    /**
     * Each flag is true once the matching provider is known to be linked. onClick skips a bind
     * request while it is true.
     */
    private boolean googleIsBind = false;
    private boolean facebookIsBind = false;
    private boolean naverIsBind=false;
    private boolean lineIsBind=false;
    private boolean twitterIsBind=false;
    public UserCenterFragment(ISupportDialog mActivity) {
        super(mActivity);
    }

    /**
     * Root of the inflated user-center layout. It stays null until fillViewHolder assigns it, so
     * initView and every field lookup must run after that.
     */
    View ky_fragment_user_center;

    /**
     * The arguments Bundle is empty; the dialog reaches the fragment only through the constructor.
     */
    public static UserCenterFragment newInstance(ISupportDialog activity) {
        UserCenterFragment fragment = new UserCenterFragment(activity);
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs ky_fragment_user_center to be set already. It also builds the presenters that onClick
     * and logout use later.
     */
    public void initView() {
        accountOperatePresenter = new AccountOperatePresenter(this);
        thirdBindPresenter = new ThirdBindPresenter(this);
        final UserConfigPresenter userConfigPresenter = new UserConfigPresenter(this);

        ky_fragment_user_center.findViewById(ResourceUtils.getViewId("ky_button_change_account")).setOnClickListener(this);
        ky_fragment_user_center.findViewById(ResourceUtils.getViewId("ky_button_close")).setOnClickListener(this);

        ky_text_bind_email = ky_fragment_user_center.findViewById(ResourceUtils.getViewId("ky_text_bind_email"));
        ky_text_bind_phone = ky_fragment_user_center.findViewById(ResourceUtils.getViewId("ky_text_bind_phone"));

        ky_button_bind_email = ky_fragment_user_center.findViewById(ResourceUtils.getViewId("ky_button_bind_email"));
        ky_button_bind_phone = ky_fragment_user_center.findViewById(ResourceUtils.getViewId("ky_button_bind_phone"));

        ky_image_google_bind = ky_fragment_user_center.findViewById(ResourceUtils.getViewId("ky_image_google_bind"));
        ky_image_facebook_bind = ky_fragment_user_center.findViewById(ResourceUtils.getViewId("ky_image_facebook_bind"));
        ky_image_naver_bind=ky_fragment_user_center.findViewById(ResourceUtils.getViewId("ky_image_naver_bind"));
        ky_image_line_bind=ky_fragment_user_center.findViewById(ResourceUtils.getViewId("ky_image_line_bind"));

        ky_image_twitter_bind=ky_fragment_user_center.findViewById(ResourceUtils.getViewId("ky_image_twitter_bind"));
        ky_image_citation_bind=ky_fragment_user_center.findViewById(ResourceUtils.getViewId("ky_image_citation_bind"));

        // The five bind icons start hidden and only the config can show them again. The citation
        // icon is not hidden here; this method only ever makes it visible.
        ky_image_line_bind.setVisibility(View.GONE);
        ky_image_naver_bind.setVisibility(View.GONE);
        ky_image_facebook_bind.setVisibility(View.GONE);
        ky_image_google_bind.setVisibility(View.GONE);
        ky_image_twitter_bind.setVisibility(View.GONE);
        List<SDKConfigBean.SupportLoginBean> mTypes = SDKSetUtils.getSupportLoginType();
        // A null config list is treated as empty, so all five hidden icons stay hidden.
        if (mTypes == null) {
            mTypes = new ArrayList<>();
        }
        // Types are matched by exact string. For example, a config listing "google" and "line"
        // shows only those two icons, and an unknown type changes nothing.
        for (SDKConfigBean.SupportLoginBean loginBean : mTypes) {
            if (TextUtils.equals(loginBean.getType(), "facebook")) {
                ky_image_facebook_bind.setVisibility(View.VISIBLE);
            }
            if (TextUtils.equals(loginBean.getType(), "google")) {
                ky_image_google_bind.setVisibility(View.VISIBLE);
            }
            if(TextUtils.equals(loginBean.getType(), "naver")) {
                ky_image_naver_bind.setVisibility(View.VISIBLE);
            }
            if(TextUtils.equals(loginBean.getType(), "line")) {
                ky_image_line_bind.setVisibility(View.VISIBLE);
            }
            if(TextUtils.equals(loginBean.getType(), "twitter")) {
                ky_image_twitter_bind.setVisibility(View.VISIBLE);
            }
            if(TextUtils.equals(loginBean.getType(), "citation")){
                ky_image_citation_bind.setVisibility(View.VISIBLE);
                // Citation gets its click listener here because it has no bind state. The other
                // icons get listeners in doneUserCenterList, and only while they are unbound.
                ky_image_citation_bind.setOnClickListener(this);
            }
        }
        // The bind rows, their texts and most click listeners stay unset until doneUserCenterList
        // runs with the module data.
        userConfigPresenter.getModuleList();
    }

    @Override
    public void onClick(View v) {
        // View ids are resolved by resource name at runtime, so the code branches with if-else
        // comparisons instead of a switch.
        if (v.getId() == ResourceUtils.getViewId("ky_button_change_account")) {
            // Logout happens only on confirm; cancel closes the prompt and changes nothing.
            KyChangeAccountDialog changeAccountDialog = new KyChangeAccountDialog(mContext,
                    mContext.getString(ResourceUtils.getStringId("ky_dialog_exit_title")),
                    mContext.getString(ResourceUtils.getStringId("ky_dialog_exit_content")),
                    mContext.getString(ResourceUtils.getStringId("ky_confirm")),
                    mContext.getString(ResourceUtils.getStringId("ky_cancel")));
            changeAccountDialog.setOnDialogClickListener(new OnDialogClickListener() {
                @Override
                public void onConfirm() {
                    logout();
                }

                @Override
                public void onCancel() {
                }
            });
            changeAccountDialog.show();
        } else if (v.getId() == ResourceUtils.getViewId("ky_button_bind_phone")
        ) {
            // This branch is reachable only while the phone is unbound, because doneUserCenterList
            // attaches this listener only in that case.
            start(BindPhoneFragment.newInstance(mSupportDialog));
        } else if (v.getId() == ResourceUtils.getViewId("ky_button_close")) {
            mSupportDialog.onDialogDismiss();
        } else if (v.getId() == ResourceUtils.getViewId("ky_image_google_bind")) {
            // The flag stops a second bind request for an account already linked, even if the icon
            // still has a listener from an earlier unbound state.
            if (!googleIsBind) {
                thirdBindPresenter.thirdBind(mContext, KyLoginApi.ThirdLoginType.Login_Tag_Google);
            }
        } else if (v.getId() == ResourceUtils.getViewId("ky_image_facebook_bind")) {
            if (!facebookIsBind) {
                thirdBindPresenter.thirdBind(mContext, KyLoginApi.ThirdLoginType.Login_Tag_FaceBook);
            }
        }else if(v.getId() == ResourceUtils.getViewId("ky_image_naver_bind")){
            if(!naverIsBind){
                thirdBindPresenter.thirdBind(mContext, KyLoginApi.ThirdLoginType.Login_Tag_Naver);
            }
        }else if(v.getId() == ResourceUtils.getViewId("ky_image_line_bind")){
            if(!lineIsBind){
                thirdBindPresenter.thirdBind(mContext, KyLoginApi.ThirdLoginType.Login_Tag_Line);
            }
        }else if(v.getId() == ResourceUtils.getViewId("ky_image_twitter_bind")){
            if(!twitterIsBind){
                thirdBindPresenter.thirdBind(mContext, KyLoginApi.ThirdLoginType.Login_Tag_Twitter);
            }

        }else if(v.getId() == ResourceUtils.getViewId("ky_image_citation_bind")){
            // Citation has no bound flag, so every tap opens CitationCreateFragment.
            start(CitationCreateFragment.newInstance(mSupportDialog));
        }
    }

    /**
     * Order of steps: ask the server to log out, delete the stored login user, clear the global
     * login flag, notify the host's login callback if one is registered, post the logout event,
     * then close the dialog. The flag is cleared before the callback, so the callback already sees
     * the logged-out state.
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

    /**
     * Logout results are not handled here; logout() clears local state without waiting for this
     * callback.
     */
    @Override
    public void onAccountOperateSuccess(int type) {

    }

    @Override
    public void doneUserCenterList(UserModuleBean.FbUserModulesBean userAkunKY,
                                   UserModuleBean.FbUserModulesBean userMobile, UserModuleBean.FbUserModulesBean googleAccount,
                                   UserModuleBean.FbUserModulesBean facebookAccount,UserModuleBean.FbUserModulesBean naverAccount,UserModuleBean.FbUserModulesBean lineAccount,UserModuleBean.FbUserModulesBean twitterAccount,String token) {
        // A bound email shows the address and turns the button into change-password. Otherwise the
        // row shows "unbind" and the button opens the account upgrade page. A null module counts
        // as unbound.
        if (userAkunKY != null && userAkunKY.is_bind()) {
            ky_text_bind_email.setText(userAkunKY.getEmail());
            ky_button_bind_email.setText(mContext.getString(ResourceUtils.getStringId("ky_user_update_pwd")));
            ky_button_bind_email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the phone module is null, the password page gets an empty mobile and
                    // false for the phone-bound state. The values come from the userMobile
                    // argument of this callback.
                    String mobile = "";
                    boolean isBindMoblie = false;
                    if (userMobile != null) {
                        mobile = userMobile.getMobile();
                        isBindMoblie = userMobile.is_bind();

                    }
                    /**
                     *修改密码
                     *
                     * */
                    start(UpdatePwdFragment.newInstance(mSupportDialog, isBindMoblie, token, mobile,userAkunKY.getEmail()));
                }
            });
        } else {
            ky_text_bind_email.setText(mContext.getString(ResourceUtils.getStringId("ky_user_unbind")));
            ky_button_bind_email.setText(mContext.getString(ResourceUtils.getStringId("ky_user_bind")));
            ky_button_bind_email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    start(UpgradeFragment.newInstance(mSupportDialog));
                }
            });
        }
        // A bound phone shows its number and hides the button with INVISIBLE, which keeps its
        // layout space. An unbound phone shows the bind button routed to onClick.
        if (userMobile != null && userMobile.is_bind()) {
            ky_text_bind_phone.setText(userMobile.getMobile());
            ky_button_bind_phone.setVisibility(View.INVISIBLE);
        } else {
            ky_text_bind_phone.setText(mContext.getString(ResourceUtils.getStringId("ky_user_unbind")));
            ky_button_bind_phone.setText(mContext.getString(ResourceUtils.getStringId("ky_user_bind")));
            ky_button_bind_phone.setVisibility(View.VISIBLE);
            ky_button_bind_phone.setOnClickListener(this);
        }
        // The same pattern repeats for each provider: set the flag, swap the icon between bind and
        // unbind art, and attach the listener only when unbound. A null module counts as unbound.
        if (googleAccount != null && googleAccount.is_bind()) {
            googleIsBind = true;
            ky_image_google_bind.setImageResource(ResourceUtils.getMipmapId("ky_ic_google_bind"));
        } else {
            googleIsBind = false;
            ky_image_google_bind.setImageResource(ResourceUtils.getMipmapId("ky_ic_google_unbind"));
            ky_image_google_bind.setOnClickListener(this);
        }
        // Facebook follows the Google pattern; facebookIsBind is what onClick checks before
        // calling thirdBind.
        if (facebookAccount != null && facebookAccount.is_bind()) {
            facebookIsBind = true;
            ky_image_facebook_bind.setImageResource(ResourceUtils.getMipmapId("ky_ic_facebook_bind"));
        } else {
            facebookIsBind = false;
            ky_image_facebook_bind.setImageResource(ResourceUtils.getMipmapId("ky_ic_facebook_unbind"));
            ky_image_facebook_bind.setOnClickListener(this);
        }
        // Naver uses the same pattern; the flag is reset to false when the module is missing or
        // unbound, so a later tap can bind again.
        if (naverAccount != null && naverAccount.is_bind()) {
            naverIsBind=true;
            ky_image_naver_bind.setImageResource(ResourceUtils.getMipmapId("ky_ic_naver_bind"));
        } else {
            naverIsBind=false;
            ky_image_naver_bind.setImageResource(ResourceUtils.getMipmapId("ky_ic_naver_unbind"));
            ky_image_naver_bind.setOnClickListener(this);
        }
        // Line uses the same pattern with the ky_ic_line_bind and ky_ic_line_unbind images.
        if (lineAccount != null && lineAccount.is_bind()) {
            lineIsBind=true;
            ky_image_line_bind.setImageResource(ResourceUtils.getMipmapId("ky_ic_line_bind"));
        } else {
            lineIsBind=false;
            ky_image_line_bind.setImageResource(ResourceUtils.getMipmapId("ky_ic_line_unbind"));
            ky_image_line_bind.setOnClickListener(this);
        }
        // Twitter uses the same pattern. The icon's visibility was already decided in initView and
        // is not changed here.
        if (twitterAccount != null && twitterAccount.is_bind()) {
            twitterIsBind=true;
            ky_image_twitter_bind.setImageResource(ResourceUtils.getMipmapId("ky_ic_twitter_bind"));
        } else {
            twitterIsBind=false;
            ky_image_twitter_bind.setImageResource(ResourceUtils.getMipmapId("ky_ic_twitter_unbind"));
            ky_image_twitter_bind.setOnClickListener(this);
        }


    }

    /**
     * Maps the presenter's type code to a provider: 6 Google, 7 Facebook, 9 Naver, 10 Line, 11
     * Twitter. Any other code changes no flag or icon but still shows the success hint. Setting
     * the flag makes later taps on that icon do nothing.
     */
    @Override
    public void onThirdBindSuccess(int type) {
        if (type == 6) {
            googleIsBind = true;
            ky_image_google_bind.setImageResource(ResourceUtils.getMipmapId("ky_ic_google_bind"));
        } else if (type == 7) {
            facebookIsBind = true;
            ky_image_facebook_bind.setImageResource(ResourceUtils.getMipmapId("ky_ic_facebook_bind"));
        }else if(type == 9){
            naverIsBind=true;
            ky_image_naver_bind.setImageResource(ResourceUtils.getMipmapId("ky_ic_naver_bind"));
        }else if(type == 10){
            lineIsBind=true;
            ky_image_line_bind.setImageResource(ResourceUtils.getMipmapId("ky_ic_line_bind"));
        }else if(type == 11){
            twitterIsBind=true;
            ky_image_twitter_bind.setImageResource(ResourceUtils.getMipmapId("ky_ic_twitter_bind"));
        }
        // The success dialog is shown for every type, including ones that matched no branch above.
        KyHintActivityDialog kyHintActivityDialog = new KyHintActivityDialog(mContext, KyHintActivityDialog.TYPE_THIRD_BIND,
                mContext.getString(ResourceUtils.getStringId("ky_upgrade_bind_account")),
                mContext.getString(ResourceUtils.getStringId("ky_upgrade_bind_account_success")),
                mContext.getString(ResourceUtils.getStringId("ky_play_game"))
               );
        kyHintActivityDialog.show();
    }

    @Override
    public void fillViewHolder(ViewGroup container) {
        // The page size comes from the ky_dialog_width and ky_dialog_height dimensions and is
        // applied through the layout params passed to addView.
        int dialogWidth = mContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_width"));
        int dialogHeight = mContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_height"));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(dialogWidth, dialogHeight);
        ky_fragment_user_center = HolderHelper.getInstance().fillViewToDialog(mContext, ResourceUtils.getLayoutId("ky_fragment_user_center"));
        container.addView(ky_fragment_user_center, layoutParams);
        // Runs after the layout is assigned and attached, because initView reads every view from
        // ky_fragment_user_center.
        initView();
    }
}
