/*
 * Drives the login and registration requests of the login screen and turns the server replies into
 * a signed-in user. The public methods check their input where they take any, fill a parameter map
 * and post it through AppCompatRepository with a tag and this presenter as the callback. Replies
 * come back in onLoadDataSuccess or loadDataFail keyed by that tag: a successful login gets a show
 * name and an account type code, is stored through UserInfoOperateUtil.loginSuccess, reported to
 * the view with loginComplete and counted through SDKDanaClient. Failures dismiss the loading view
 * and show the server message, and a failed account login also updates the per-username error
 * history.
 */
package com.app.login_ky.ui.login.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.app.commom_ky.base.mvp.BasePresenter;
import com.app.commom_ky.dana.SDKDanaClient;
import com.app.commom_ky.entity.BaseApiResponse;
import com.app.commom_ky.entity.login.CitationBean;
import com.app.commom_ky.entity.login.ErrorLoginBean;
import com.app.commom_ky.entity.login.LoginBean;
import com.app.commom_ky.entity.user.UserInfoDetailBean;
import com.app.commom_ky.http.AppCompatRepository;
import com.app.commom_ky.http.contract.HttpInterfaceConfig;
import com.app.commom_ky.utils.MD5Utils;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.commom_ky.utils.config.SDKSetUtils;
import com.app.login_ky.ui.login.view.LoginView;
import com.app.login_ky.utils.KyLoginApi;
import com.app.login_ky.utils.KyLoginCallBackUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录
 */

public class LoginPresenter extends BasePresenter<LoginView> {

    public LoginPresenter(LoginView mView) {
        super(mView);
    }


    /**
     *  自己的账号登录
     * @param username
     * @param psw
     */
    public void citationLogin(String username, String psw) {
        // The username is sent as "citation" and the password as "passCitation" as typed, with no
        // checks and without showing the loading view; the reply is parsed as LoginBean under
        // Http_Tag_Citation_Login.
        HashMap<String, String> params = new HashMap<>();
        params.put("citation", username);
        params.put("passCitation", psw);

        new AppCompatRepository().doPostRequestData(params, HttpInterfaceConfig.HttpHelperTag.Http_Tag_Citation_Login,
                LoginBean.class, this);
    }

    /**
     *  第一次登录 后台自己会产生
     * @param psw
     */
    public void citationCreate(String psw) {
        // Only the password is sent; the reply is parsed as CitationBean, whose citation value
        // becomes the name passed to loginComplete.
        HashMap<String, String> params = new HashMap<>();
        params.put("passCitation", psw);

        new AppCompatRepository().doPostRequestData(params, HttpInterfaceConfig.HttpHelperTag.Http_Tag_Citation_Create,
                CitationBean.class, this);
    }

    /**
     * 账号登录
     *
     * @param account
     * @param pwd
     */
    public void login(String account, String pwd) {
        // Checks run in order empty account, empty password, then length; each shows its own toast
        // and returns before the loading view appears, so a rejected input leaves no spinner to
        // dismiss.
        if (TextUtils.isEmpty(account)) {
            getMvpView().showToast(ResourceUtils.getStringId("ky_login_input_email"));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            getMvpView().showToast(ResourceUtils.getStringId("ky_login_input_password_"));
            return;
        }

        // Length must be 6 to 20 inclusive: "12345" (5 characters) and any 21-character password
        // are rejected, "123456" and a 20-character one pass.
        if (pwd.length() < 6 || pwd.length() > 20) {
            getMvpView().showToast(ResourceUtils.getStringId("ky_input_correct_password_"));
            return;
        }

        getMvpView().showLoadingView();
        HashMap<String, String> params = new HashMap<>();
        params.put("username", account);
        // The password goes out as MD5Utils.MD5(pwd), not as typed; emailRegister sends it in the
        // same form.
        params.put("pass", MD5Utils.MD5(pwd));

        new AppCompatRepository().doPostRequestData(params, HttpInterfaceConfig.HttpHelperTag.Http_Tag_User_Login,
                LoginBean.class, this);
    }

    /**
     * 第三方登录
     */
    public void thirdLogin(Activity context, final KyLoginApi.ThirdLoginType loginTag) {
        // Success hands the auth info and the type reported by KyLoginApi to doThirdLogin, which
        // makes the server request; cancel and failure call loginFail on the view, with a fixed
        // cancel string or the tips text from KyLoginApi.
        KyLoginApi.getInstance().thirdLogin(context, loginTag, new KyLoginApi.OnThirdLoginListener() {
            @Override
            public void onLoginSuccess(String authInfo,KyLoginApi.ThirdLoginType thirdLoginType) {
                doThirdLogin(authInfo,thirdLoginType);
            }

            @Override
            public void onLoginCancel() {
                getMvpView().loginFail();
                getMvpView().showToast(ResourceUtils.getStringId("ky_user_cancel"));
            }

            @Override
            public void onLoginFailure(String tips) {
                getMvpView().loginFail();
                getMvpView().showToast(tips);
            }
        });
    }


    /**
     * 第三方登录
     *
     * @param authInfo
     */
    private void doThirdLogin(String authInfo, KyLoginApi.ThirdLoginType loginTag) {
        getMvpView().showLoadingView();
        HashMap<String, String> params = new HashMap<>();

        // Each provider sets a channel number and code; the channel is read back in the
        // Http_Tag_Third_Login success case to choose the account type, so both places must change
        // together. Naver and Twitter send no redirect_uri, and a loginTag matching none of these
        // cases sends only plat and client_type.
        switch (loginTag) {
            case Login_Tag_FaceBook:
                params.put("channel", "7");
                params.put("code", "facebook");
                params.put("auth_info", authInfo);
                params.put("redirect_uri", SDKSetUtils.getFacebookCallBack());
                break;
            case Login_Tag_Google:
                params.put("channel", "6");
                params.put("code", "google");
                params.put("auth_info", authInfo);
                params.put("redirect_uri", SDKSetUtils.getGoogleCallBack());
                break;
            case Login_Tag_Naver:
                params.put("channel", "9");
                params.put("code", "naver");
                params.put("auth_info", authInfo);
                break;
            case Login_Tag_Line:
                params.put("channel", "10");
                params.put("code", "line");
                params.put("auth_info", authInfo);
                params.put("redirect_uri", SDKSetUtils.getLineCallBack());
                break;
            case Login_Tag_Twitter:
                params.put("channel", "11");
                params.put("code", "twitter");
                params.put("auth_info", authInfo);

                break;
        }

        params.put("plat", "0");
        params.put("client_type", "4");

        new AppCompatRepository().doPostRequestData(params, HttpInterfaceConfig.HttpHelperTag.Http_Tag_Third_Login,
                LoginBean.class, this);
    }

    /**
     * 游客登录
     */
    public void quickLogin() {

        getMvpView().showLoadingView();
        HashMap<String, String> params = new HashMap<>();

        // The guest request carries no parameters of its own; the reply is parsed as LoginBean
        // under Http_Tag_User_Quick_Login.
        new AppCompatRepository().doPostRequestData(params, HttpInterfaceConfig.HttpHelperTag.Http_Tag_User_Quick_Login,
                LoginBean.class, this);
    }

    /**
     * 注册
     *
     * @param email
     */
    public void emailRegister(String email, String pwd, String vCode) {

        // Same kind of checks as login, but the code is checked before the password;
        // upgrade_account is always sent as "0".
        if (email.isEmpty()) {
            getMvpView().showToast(ResourceUtils.getStringId("ky_login_input_email"));
            return;
        }
        if (vCode.isEmpty()) {
            getMvpView().showToast(ResourceUtils.getStringId("ky_login_input_code"));
            return;
        }
        if (pwd.isEmpty()) {
            getMvpView().showToast(ResourceUtils.getStringId("ky_register_input_login_set_pwd"));
            return;
        }
        if (pwd.length() < 6 || pwd.length() > 20) {
            getMvpView().showToast(ResourceUtils.getStringId("ky_input_correct_password_"));
            return;
        }

        getMvpView().showLoadingView();
        HashMap<String, String> params = new HashMap<>();
        params.put("username", email);
        params.put("pass", MD5Utils.MD5(pwd));
        params.put("code", vCode);
        params.put("upgrade_account", "0");

        new AppCompatRepository().doPostRequestData(params, HttpInterfaceConfig.HttpHelperTag.Http_Tag_User_Register,
                LoginBean.class, this);
    }

    /**
     * 二次登录
     *
     * @param userId
     */
    public void autoLogin(String userId, String loginCode, String account_type) {

        getMvpView().showLoadingView();
        HashMap<String, String> params = new HashMap<>();
        // Re-authenticates from a user id and login code; on success the account type is copied
        // back from these request params instead of a fixed code, so whatever type the caller
        // passes becomes the stored one.
        params.put("user_id", userId);
        params.put("login_code", loginCode);
        params.put("account_type", account_type);

        new AppCompatRepository().doPostRequestData(params, HttpInterfaceConfig.HttpHelperTag.Http_Tag_User_Second_Login,
                LoginBean.class, this);
    }


    private void getUserInfoDetail() {
        // Sends no parameters; its reply is handled by the Http_Tag_User_Info_Detail case, which
        // stores it with saveUserDetail.
        HashMap<String, String> params = new HashMap<>();

        new AppCompatRepository().doPostRequestData(params, HttpInterfaceConfig.HttpHelperTag.Http_Tag_User_Info_Detail,
                UserInfoDetailBean.class, this);
    }


    @Override
    public void onLoadDataSuccess(HttpInterfaceConfig.HttpHelperTag tag, BaseApiResponse response, Map<String, String> requestParams) {
        // Base handling runs before the tag switch. Most login cases follow one order: dismiss
        // loading, null-check the data, set show name and account type, call loginSuccess before
        // loginComplete so the user is stored when the view reacts, post events, then call
        // KyLoginCallBackUtils.onNetLoginResult. Null data only shows the ky_data_error toast.
        super.onLoadDataSuccess(tag, response, requestParams);
        switch (tag) {
            case Http_Tag_Citation_Create:
                getMvpView().dismissLoadView();
                // The create reply goes to loginComplete with its citation value and a null
                // account type, and is not stored through loginSuccess.
                CitationBean citationBean = (CitationBean) response.getData();
                getMvpView().loginComplete(citationBean.getCitation(), null);

                break;
            case Http_Tag_Citation_Login:
                LoginBean citationbean = (LoginBean) response.getData();
                getMvpView().dismissLoadView();
                if (citationbean != null){
                    citationbean.setShow_name(citationbean.getUsername());
                    // Account type codes set in this switch: 90 citation, 10 account and register,
                    // 30 guest, 40 to 80 third-party by channel, and the caller's value for second
                    // login.
                    citationbean.setAccount_type("90");
                    UserInfoOperateUtil.loginSuccess(citationbean);
                    getMvpView().loginComplete(citationbean.getShow_name(), citationbean.getAccount_type());
                    //Event埋点
                    SDKDanaClient.postEventLogin(citationbean.getAccount_type());
                    // After a successful account or citation login the username is passed to
                    // updateErrorLoginBean, the same key loadDataFail uses for the error history.
                    UserInfoOperateUtil.updateErrorLoginBean(citationbean.getUsername());
                    KyLoginCallBackUtils.onNetLoginResult();
                }
                else {
                    getMvpView().showToast(ResourceUtils.getStringId("ky_data_error"));
                }
                break;
            case Http_Tag_User_Login:
                LoginBean loginBean = (LoginBean) response.getData();
                getMvpView().dismissLoadView();
                if (loginBean != null) {
                    loginBean.setShow_name(loginBean.getUsername());
                    loginBean.setAccount_type("10");
                    UserInfoOperateUtil.loginSuccess(loginBean);
                    getMvpView().loginComplete(loginBean.getShow_name(), loginBean.getAccount_type());
                    //Event埋点
                    SDKDanaClient.postEventLogin(loginBean.getAccount_type());
                    UserInfoOperateUtil.updateErrorLoginBean(loginBean.getUsername());
                    KyLoginCallBackUtils.onNetLoginResult();
                } else {
                    getMvpView().showToast(ResourceUtils.getStringId("ky_data_error"));
                }
                break;
            case Http_Tag_User_Quick_Login:
                LoginBean quickLoginBean = (LoginBean) response.getData();
                getMvpView().dismissLoadView();
                if (quickLoginBean != null) {
                    quickLoginBean.setShow_name(quickLoginBean.getUsername());
                    quickLoginBean.setAccount_type("30");
                    UserInfoOperateUtil.loginSuccess(quickLoginBean);
                    // The equip value of a guest reply is saved only when non-empty, so
                    // saveQuickLoginEquip is never called with an empty string.
                    if (!quickLoginBean.getEquip().isEmpty()){
                        UserInfoOperateUtil.saveQuickLoginEquip(quickLoginBean.getEquip());
                    }
                    // The view hears of the login before events are posted; below, a reply whose
                    // is_register is "true" posts a register event ahead of the login event, any
                    // other value only the login event.
                    getMvpView().loginComplete(quickLoginBean.getShow_name(), quickLoginBean.getAccount_type());
                    //Event埋点
                    if (quickLoginBean.getIs_register().equals("true")) {
                        SDKDanaClient.postEventRegister(quickLoginBean.getAccount_type());
                        SDKDanaClient.postEventLogin(quickLoginBean.getAccount_type());
                    } else {
                        SDKDanaClient.postEventLogin(quickLoginBean.getAccount_type());
                    }
                    KyLoginCallBackUtils.onNetLoginResult();
                } else {
                    getMvpView().showToast(ResourceUtils.getStringId("ky_data_error"));
                }
                break;
            case Http_Tag_User_Register:
                LoginBean registerBean = (LoginBean) response.getData();
                getMvpView().dismissLoadView();
                /**
                 * 注册成功之后，会返回用户信息
                 */
                if (registerBean != null) {
                    // The show name comes from the submitted username rather than the reply, and
                    // both events use the literal "10".
                    registerBean.setShow_name(requestParams.get("username"));
                    registerBean.setAccount_type("10");
                    UserInfoOperateUtil.loginSuccess(registerBean);
                    getMvpView().loginComplete(registerBean.getShow_name(), registerBean.getAccount_type());
                    //Event埋点
                    SDKDanaClient.postEventRegister("10");
                    SDKDanaClient.postEventLogin("10");
                } else {
                    getMvpView().showToast(ResourceUtils.getStringId("ky_data_error"));
                }
                break;
            case Http_Tag_Third_Login:
                LoginBean thirdLoginBean = (LoginBean) response.getData();
                getMvpView().dismissLoadView();
                if (thirdLoginBean != null) {
                    thirdLoginBean.setShow_name(thirdLoginBean.getUsername());
                    String channel = requestParams.get("channel");
                    // Channel maps back to account type, e.g. channel "6" (Google) gives "40" and
                    // "11" (Twitter) gives "80"; a channel outside 6, 7, 9, 10 and 11 leaves
                    // whatever account type the reply carried.
                    if (TextUtils.equals(channel, "6"))
                        thirdLoginBean.setAccount_type("40");
                    else if (TextUtils.equals(channel, "7"))
                        thirdLoginBean.setAccount_type("50");
                    else if (TextUtils.equals(channel, "9"))
                        thirdLoginBean.setAccount_type("60");
                    else if (TextUtils.equals(channel, "10"))
                        thirdLoginBean.setAccount_type("70");
                    else if (TextUtils.equals(channel, "11"))
                        thirdLoginBean.setAccount_type("80");

                    UserInfoOperateUtil.loginSuccess(thirdLoginBean);
                    // loginComplete gets getUsername() here, which equals the show name just set
                    // from it.
                    getMvpView().loginComplete(thirdLoginBean.getUsername(), thirdLoginBean.getAccount_type());

                    //Event埋点
                    if (thirdLoginBean.getIs_register().equals("true")) {
                        SDKDanaClient.postEventRegister(thirdLoginBean.getAccount_type());
                        SDKDanaClient.postEventLogin(thirdLoginBean.getAccount_type());
                    } else {
                        SDKDanaClient.postEventLogin(thirdLoginBean.getAccount_type());
                    }
                    KyLoginCallBackUtils.onNetLoginResult();
                } else {
                    getMvpView().showToast(ResourceUtils.getStringId("ky_data_error"));
                }
                break;
            case Http_Tag_User_Second_Login:
                LoginBean secondLoginBean = (LoginBean) response.getData();
                getMvpView().dismissLoadView();
                if (secondLoginBean != null) {
                    // The stored account type is the one sent in the request; the show name is not
                    // set here, so it stays as the reply gave it.
                    secondLoginBean.setAccount_type(requestParams.get("account_type"));

                    UserInfoOperateUtil.loginSuccess(secondLoginBean);
                    getMvpView().loginComplete(secondLoginBean.getUsername(), secondLoginBean.getAccount_type());

                    //Event埋点
                    SDKDanaClient.postEventLogin(secondLoginBean.getAccount_type());
                    KyLoginCallBackUtils.onNetLoginResult();
                } else {
                    getMvpView().showToast(ResourceUtils.getStringId("ky_data_error"));
                }
                break;
            case Http_Tag_User_Info_Detail:
                UserInfoDetailBean userInfoDetailBean = (UserInfoDetailBean) response.getData();
                // The detail is stored as returned, with no null check and no change to the
                // loading view.
                UserInfoOperateUtil.saveUserDetail(userInfoDetailBean);
                break;
            default:
                break;
        }
    }

    /**
     * This two-argument overload does nothing; login replies are handled by the three-argument
     * version above.
     */
    @Override
    public void onLoadDataSuccess(HttpInterfaceConfig.HttpHelperTag tag, BaseApiResponse response) {

    }

    @Override
    public void loadDataFail(HttpInterfaceConfig.HttpHelperTag tag, int requestCode, Map<String, String> requestParams, String errorMsg) {
        // After the base handling, each login tag only dismisses the loading view; this overload
        // shows no message.
        super.loadDataFail(tag, requestCode, requestParams, errorMsg);
        switch (tag) {
            case Http_Tag_User_Quick_Login:
            case Http_Tag_User_Register:
            case Http_Tag_Third_Login:
            case Http_Tag_User_Login:
            case Http_Tag_User_Second_Login:
            case Http_Tag_Citation_Create:
            case Http_Tag_Citation_Login:
                getMvpView().dismissLoadView();
                break;
            default:
                break;
        }
    }

    @Override
    public void loadDataFail(HttpInterfaceConfig.HttpHelperTag tag, int requestCode, Map<String, String> requestParams, String errorMsg, BaseApiResponse baseApiResponse) {
        // Unlike the four-argument overload this one does not call super, and it shows errorMsg
        // for every login tag.
        switch (tag) {
            case Http_Tag_Citation_Create:
            case Http_Tag_Citation_Login:
                getMvpView().showToast(errorMsg);
                getMvpView().dismissLoadView();
                break;
            case Http_Tag_User_Quick_Login:
            case Http_Tag_User_Register:
            case Http_Tag_Third_Login:
                getMvpView().showToast(errorMsg);
                getMvpView().dismissLoadView();
                break;
            case Http_Tag_User_Login:
                getMvpView().dismissLoadView();
                getMvpView().showToast(errorMsg);
                // When the failed account-login reply still carries LoginBean data, the history
                // entry for that username is created with the current time and show_validate flag,
                // or has its time and flag refreshed, then saved; e.g. a second failure for the
                // same name keeps the entry but moves lastErrorTime to now.
                String userName = requestParams.get("username");
                if (baseApiResponse != null) {
                    LoginBean loginBean = ((LoginBean) baseApiResponse.getData());
                    if (loginBean != null) {
                        ErrorLoginBean errorLoginBean = UserInfoOperateUtil.getErrorLoginBean(userName);
                        if (errorLoginBean == null) {
                            errorLoginBean = new ErrorLoginBean(userName, System.currentTimeMillis(), loginBean.getShow_validate());
                        } else {
                            errorLoginBean.setLastErrorTime(System.currentTimeMillis());
                            errorLoginBean.setShow_validate(loginBean.getShow_validate());
                        }
                        UserInfoOperateUtil.saveErrorLoginCountHistory(errorLoginBean);
                    }
                }
                break;
            case Http_Tag_User_Second_Login:
                getMvpView().dismissLoadView();
                getMvpView().showToast(errorMsg);
                // Only the second-login failure also calls loginFail on the view.
                getMvpView().loginFail();
                break;
            default:
                break;
        }
    }
}
