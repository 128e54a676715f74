/*
 * Validates account and password input, builds POST parameters with MD5-hashed passwords, and
 * sends them through AppCompatRepository under an HttpHelperTag. Results return by tag to
 * onLoadDataSuccess or loadDataFail. On success these update stored user data through
 * UserInfoOperateUtil and report a result type to the view: 1 after a bind, 2 after a password
 * change, 4 after a mobile bind and 5 after logout. On failure they only dismiss the loading view.
 * Every request method except logout shows the loading view before sending.
 */
package com.app.login_ky.ui.user.presenter;

import android.text.TextUtils;

import com.app.commom_ky.base.mvp.BasePresenter;
import com.app.commom_ky.dana.SDKDanaClient;
import com.app.commom_ky.entity.AppCompatOperateBean;
import com.app.commom_ky.entity.BaseApiResponse;
import com.app.commom_ky.entity.login.LoginBean;
import com.app.commom_ky.entity.user.ReSetPwdBean;
import com.app.commom_ky.http.AppCompatRepository;
import com.app.commom_ky.http.contract.HttpInterfaceConfig;
import com.app.commom_ky.utils.MD5Utils;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.login_ky.ui.user.view.AccountOperateView;

import java.util.HashMap;
import java.util.Map;

public class AccountOperatePresenter extends BasePresenter<AccountOperateView> {

    public AccountOperatePresenter(AccountOperateView mvpView) {
        super(mvpView);
    }

    /**
     * 绑定账号
     * @param account
     * @param pwd
     */
    public void bindAccount(String account, String pwd,String code) {
        // Checks run in order, and the first failure shows a toast and returns before
        // showLoadingView, so no loading view is left open.
        if(TextUtils.isEmpty(account)) {
            getMvpView().showToast(ResourceUtils.getStringId("ky_login_input_username"));
            return;
        }
        if(TextUtils.isEmpty(pwd)) {
            getMvpView().showToast(ResourceUtils.getStringId("ky_login_input_password_"));
            return;
        }
        // Accepts 6 to 20 characters inclusive: a 5-character password is rejected, a 6-character
        // one passes.
        if(pwd.length()<6||pwd.length()>20){
            getMvpView().showToast(ResourceUtils.getStringId("ky_input_correct_password_"));
            return;
        }
        getMvpView().showLoadingView();

        HashMap<String, String> params = new HashMap<>();
        params.put("username",account);
        params.put("code",code);
        // Only the MD5 hash of the password is put in the request.
        params.put("pass", MD5Utils.MD5(pwd));
        // The isUpgrade flag picks between two tags; onLoadDataSuccess treats both the same except
        // for the analytics event.
        if(UserInfoOperateUtil.isUpgrade()){
            new AppCompatRepository().doPostRequestData(params, HttpInterfaceConfig.HttpHelperTag.Http_Tag_User_Account_Bind_Upgrade, LoginBean.class, this);
        }else {
            new AppCompatRepository().doPostRequestData(params, HttpInterfaceConfig.HttpHelperTag.Http_Tag_User_Account_Bind, LoginBean.class, this);
        }
    }

    /**
     * 设置新密码
     * @param type 1=旧密码修改,2=邮箱重置密码,3=手机重置密码
     * @param user 账号或手机号或邮箱
     * @param password 密码
     * @param codeOrOldPassword 验证码或旧密码
     * @param token 验证码TOKEN
     */
    public void setNewPassword(int type, String user, String password,
                               String codeOrOldPassword,String token) {

        if (password.isEmpty()) {
            getMvpView().showToast(ResourceUtils.getStringId("ky_register_input_login_set_pwd"));
            return;
        }
        // Same 6 to 20 character rule as bindAccount.
        if(password.length()<6||password.length()>20){
            getMvpView().showToast(ResourceUtils.getStringId("ky_input_correct_password_"));
            return;
        }
        // The loading view is shown before the type is checked, so the final else branch must
        // dismiss it for an unknown type.
        getMvpView().showLoadingView();

        HashMap<String, String> params = new HashMap<>();
        // Types 2 and 3 build the same parameters and differ only in tag; username is added only
        // when it is non-empty.
        if(type==2){
            //邮箱修改密码
            if (!user.isEmpty()) {
                params.put("username", user);
            }
            params.put("pass", MD5Utils.MD5(password));
            params.put("code",codeOrOldPassword);
            params.put("auth_token",token);
            new AppCompatRepository().doPostRequestData(params, HttpInterfaceConfig.HttpHelperTag.Http_Tag_User_Password_Email, ReSetPwdBean.class, this);
        }else if(type==3){
            //手机修改密码
            if (!user.isEmpty()) {
                params.put("username", user);
            }
            params.put("pass", MD5Utils.MD5(password));
            params.put("code",codeOrOldPassword);
            params.put("auth_token",token);
            new AppCompatRepository().doPostRequestData(params, HttpInterfaceConfig.HttpHelperTag.Http_Tag_User_Password_Phone, ReSetPwdBean.class, this);
        }else if(type==1){
            //旧密码修改
            params.put("old_pass",MD5Utils.MD5(codeOrOldPassword));
            params.put("new_pass",MD5Utils.MD5(password));
            new AppCompatRepository().doPostRequestData(params, HttpInterfaceConfig.HttpHelperTag.Http_Tag_User_Password_Old_Pwd, ReSetPwdBean.class, this);
        }else{
            getMvpView().dismissLoadView();
        }
    }

    /**
     * 退出登录
     */
    public void logout(){
        // Sends an empty parameter map and shows no loading view; its success case likewise
        // reports 5 without dismissing one.
        HashMap<String, String> params = new HashMap<>();
        new AppCompatRepository().doPostRequestData(params, HttpInterfaceConfig.HttpHelperTag.Http_Tag_LogOut, AppCompatOperateBean.class, this);
    }

    @Override
    public void onLoadDataSuccess(HttpInterfaceConfig.HttpHelperTag tag, BaseApiResponse response, Map<String, String> parameters) {
        // The base class handles the response first, then this switch reacts by tag.
        super.onLoadDataSuccess(tag, response, parameters);
        switch (tag) {
            case Http_Tag_User_Account_Bind:
            case Http_Tag_User_Account_Bind_Upgrade:
                // If the response carries no LoginBean, the stored account is not updated, but the
                // view still gets result type 1.
                LoginBean bean = (LoginBean) response.getData();
                if (bean != null) {
                    // Before upgradeAccount stores the bean, its account type is set to 10 and its
                    // show name is copied from the username.
                    bean.setAccount_type("10");
                    bean.setShow_name(bean.getUsername());
                    UserInfoOperateUtil.upgradeAccount(bean);
                }
                getMvpView().dismissLoadView();
                getMvpView().onAccountOperateSuccess(1);
                // Only the upgrade variant sends the SDKDanaClient account-upgrade event.
                if(tag==HttpInterfaceConfig.HttpHelperTag.Http_Tag_User_Account_Bind_Upgrade) {
                    SDKDanaClient.sendUpaccount();
                }
                break;
            case Http_Tag_User_Password_Email:
            case Http_Tag_User_Password_Phone:
            case Http_Tag_User_Password_Old_Pwd:
                //DANA
                if (tag == HttpInterfaceConfig.HttpHelperTag.Http_Tag_User_Password_Email) {
                    SDKDanaClient.postFindPwd(2);
                } else if (tag == HttpInterfaceConfig.HttpHelperTag.Http_Tag_User_Password_Phone) {
                    SDKDanaClient.postFindPwd(1);
                }
                // The returned login code and token go to resetPwdSuccess when data is present;
                // the view gets type 2 either way.
                ReSetPwdBean data=(ReSetPwdBean) response.getData();
                if(data!=null){
                    UserInfoOperateUtil.resetPwdSuccess(data.getLogin_code(),data.getToken());
                }
                getMvpView().dismissLoadView();
                getMvpView().onAccountOperateSuccess(2);
                break;
            // Reports type 4 after dismissing the loading view.
            case Http_Tag_User_Mobile_Bind://绑定用户手机号
                getMvpView().dismissLoadView();
                getMvpView().onAccountOperateSuccess(4);
                break;
            // Reports type 5 without dismissing a loading view, since logout never shows one.
            case Http_Tag_LogOut:
               getMvpView().onAccountOperateSuccess(5);
                break;

        }
    }

    @Override
    public void loadDataFail(HttpInterfaceConfig.HttpHelperTag tag, int code, Map<String, String> parameters, String msg) {
        super.loadDataFail(tag, code, parameters, msg);
        // For every tag this presenter handles, failure only dismisses the loading view; the view
        // receives no result type.
        switch (tag) {
            case Http_Tag_User_Account_Bind:
            case Http_Tag_User_Account_Bind_Upgrade:
            case Http_Tag_User_Password_Email:
            case Http_Tag_User_Password_Phone:
            case Http_Tag_User_Password_Old_Pwd:
            case Http_Tag_User_Mobile_Bind://绑定用户手机号
            case Http_Tag_LogOut:
                getMvpView().dismissLoadView();
                break;
        }
    }

    /**
     * This class reacts to responses in the overload that also receives the request parameters.
     */
    @Override
    public void onLoadDataSuccess(HttpInterfaceConfig.HttpHelperTag tag, BaseApiResponse response) {

    }
}
