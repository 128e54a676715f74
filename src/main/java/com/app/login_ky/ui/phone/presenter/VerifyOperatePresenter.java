/*
 * Presenter that turns input from the phone, email and password screens into POST requests through
 * AppCompatRepository and maps each reply back to the view. Each request method checks its input,
 * puts the fields into a map and sends it under an HttpHelperTag with itself as callback; on
 * success the tag chooses the code given to onPhoneOperateSuccess: 1 for a code sent, 2 for a
 * bound phone, 4 for Http_Tag_Set_Pwd, 5 for a checked password, 6 for a checked code. Only the
 * bind and check calls show the loading view, and loadDataFail hides it for every tag used here.
 */
package com.app.login_ky.ui.phone.presenter;

import com.app.commom_ky.base.mvp.BasePresenter;
import com.app.commom_ky.entity.AppCompatOperateBean;
import com.app.commom_ky.entity.BaseApiResponse;
import com.app.commom_ky.entity.phone.PhoneSetPwdBean;
import com.app.commom_ky.http.AppCompatRepository;
import com.app.commom_ky.http.contract.HttpInterfaceConfig;
import com.app.commom_ky.utils.MD5Utils;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.login_ky.ui.phone.view.VerifyOperateView;

import java.util.HashMap;
import java.util.Map;

public class VerifyOperatePresenter extends BasePresenter<VerifyOperateView> {

    public VerifyOperatePresenter(VerifyOperateView verifyView) {
        super(verifyView);
    }

    /**
     * 根据手机号获取验证码
     *
     * @param phone
     */
    public void getPhoneVerificationCode(String phone, String zone, int type) {
        // Only an empty phone is rejected, with a toast and no request; the zone loses its first
        // character, e.g. "+86" is sent as "86". No loading view is shown for this request.
        if (phone.isEmpty()) {
            getMvpView().showToast(ResourceUtils.getStringId("ky_phone_input_correct_mobile_phone_number"));
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("zone", zone.substring(1, zone.length()));
        map.put("type", String.valueOf(type));
        new AppCompatRepository().doPostRequestData(map, HttpInterfaceConfig.HttpHelperTag.Http_Tag_Phone_Get_Verify_Code, AppCompatOperateBean.class, this);
    }


    /**根据auth_token获取手机验证码*/
    public void getPhoneVerificationCode(String access_token) {
        HashMap<String, String> map = new HashMap<>();
        map.put("auth_token", access_token);
        // No phone or zone is sent, only the token with type "3".
        map.put("type", "3");
        new AppCompatRepository().doPostRequestData(map, HttpInterfaceConfig.HttpHelperTag.Http_Tag_Phone_Get_Verify_Code, AppCompatOperateBean.class, this);
    }

    /**
     *  获取邮箱验证码
     * */
    public void getEmailVerificationCode(String emailStr , int type) {
        // An empty email is rejected; the caller's type is sent unchanged.
        if (emailStr.isEmpty()) {
            getMvpView().showToast(ResourceUtils.getStringId("ky_login_input_email"));
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("email", emailStr);
        map.put("type", String.valueOf(type));
        new AppCompatRepository().doPostRequestData(map, HttpInterfaceConfig.HttpHelperTag.Http_Tag_Email_Get_Verify_Code, AppCompatOperateBean.class, this);
    }


    /**
     *  获取邮箱验证码
     * @param emailStr 邮箱地址
     * @param auth_token 用户令牌
     * @param isLoggedIn 为true时邮箱地址不能为空
     * */
    public void getEmailVerificationCode(String emailStr , String auth_token,boolean isLoggedIn) {
        // The email may be empty when isLoggedIn is false; then the request goes out with an empty
        // email plus the token and type "3".
        if (emailStr.isEmpty() && isLoggedIn) {
            getMvpView().showToast(ResourceUtils.getStringId("ky_login_input_email"));
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("email", emailStr);
        map.put("type", "3");
        map.put("auth_token", auth_token);
        new AppCompatRepository().doPostRequestData(map, HttpInterfaceConfig.HttpHelperTag.Http_Tag_Email_Get_Verify_Code, AppCompatOperateBean.class, this);


    }

    /**
     *绑定手机
     *
     */
    public void bindingPhone(String phone, String zone, String verifyCode) {
        // Only the code is checked; the loading view appears before the request and is hidden by
        // either callback for Http_Tag_Phone_Bind.
        if (verifyCode.isEmpty()) {
            getMvpView().showToast(ResourceUtils.getStringId("ky_login_input_code"));
            return;
        }
        getMvpView().showLoadingView();
        HashMap<String, String> map = new HashMap<>();
        map.put("code", verifyCode);
        map.put("mobile", phone);
        map.put("zone", zone.substring(1, zone.length()));
        new AppCompatRepository().doPostRequestData(map, HttpInterfaceConfig.HttpHelperTag.Http_Tag_Phone_Bind, AppCompatOperateBean.class, this);
    }


    public void checkAccountPwd(String password) {
        // Accepts 6 to 20 characters inclusive, e.g. length 5 shows a toast while 6 and 20 pass;
        // the password goes into the map only as MD5Utils.MD5(password).
        if (password.length() < 6 || password.length() > 20) {
            getMvpView().showToast(ResourceUtils.getStringId("ky_input_correct_password_"));
            return;
        }
        getMvpView().showLoadingView();
        HashMap<String, String> map = new HashMap<>();
        map.put("pass", MD5Utils.MD5(password));
        new AppCompatRepository().doPostRequestData(map, HttpInterfaceConfig.HttpHelperTag.Http_Tag_Check_Pwd, AppCompatOperateBean.class, this);
    }


    /**
     *  验证邮箱验证码
     * */
    public void checkEmailVerifyCode(int type, String verifyCode,String emailStr, String auth_token) {
        if (verifyCode.isEmpty()) {
            getMvpView().showToast(ResourceUtils.getStringId("ky_login_input_code"));
            return;
        }
        getMvpView().showLoadingView();
        HashMap<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(type));
        map.put("code", verifyCode);
        // Type 3 identifies the user by auth token and ignores emailStr; any other type sends the
        // email instead, so only one of the two is ever in the map.
        if (type == 3) {
            map.put("auth_token", auth_token);
        } else {
            map.put("email", emailStr);
        }
        new AppCompatRepository().doPostRequestData(map, HttpInterfaceConfig.HttpHelperTag.Http_Tag_Check_Email_Verify_Code, AppCompatOperateBean.class, this);
    }



    /**
     *  验证手机验证码
     * */
    public void checkPhoneVerifyCode(int type ,String verifyCode,String phone, String auth_token) {
        if (verifyCode.isEmpty()) {
            getMvpView().showToast(ResourceUtils.getStringId("ky_login_input_code"));
            return;
        }
        getMvpView().showLoadingView();
        HashMap<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(type));
        map.put("code", verifyCode);
        // Same choice for the phone check: type 3 sends the token, other types send the phone
        // number.
        if (type == 3) {
            map.put("auth_token", auth_token);
        } else {
            map.put("mobile", phone);
        }
        new AppCompatRepository().doPostRequestData(map, HttpInterfaceConfig.HttpHelperTag.Http_Tag_Check_Phone_Verify_Code, AppCompatOperateBean.class, this);

    }



    /**
     * Replies are handled in the three-argument overload below; this two-argument form does
     * nothing.
     */
    @Override
    public void onLoadDataSuccess(HttpInterfaceConfig.HttpHelperTag httpHelperTag, BaseApiResponse result) {
        // Not used
    }

    @Override
    public void onLoadDataSuccess(HttpInterfaceConfig.HttpHelperTag httpHelperTag, BaseApiResponse result, Map<String, String> requestParams) {
        super.onLoadDataSuccess(httpHelperTag, result, requestParams);
        switch (httpHelperTag) {
            case Http_Tag_Phone_Get_Verify_Code:
            // Both code-sending tags report 1 and skip dismissLoadView, because their request
            // methods here do not show it.
            case Http_Tag_Email_Get_Verify_Code:
                getMvpView().onPhoneOperateSuccess(1);
                break;
            case Http_Tag_Phone_Bind:
                // The bound number is read back from the request map, so the stored account gets
                // exactly the mobile that was sent, without the zone.
                UserInfoOperateUtil.bindPhone(requestParams.get("mobile"));
                getMvpView().dismissLoadView();
                getMvpView().onPhoneOperateSuccess(2);
                break;
            case Http_Tag_Set_Pwd:
                // No method in this class sends Http_Tag_Set_Pwd; when it arrives, the reply data
                // is cast to PhoneSetPwdBean and the login code and token are updated only if that
                // data is present.
                PhoneSetPwdBean data = (PhoneSetPwdBean) result.getData();
                if (data != null) {
                    UserInfoOperateUtil.updateSetPwd(data.getLogin_code(), data.getToken());
                }
                getMvpView().dismissLoadView();
                getMvpView().onPhoneOperateSuccess(4);
                break;
            case Http_Tag_Check_Pwd:
                getMvpView().dismissLoadView();
                getMvpView().onPhoneOperateSuccess(5);
                break;
            case Http_Tag_Check_Email_Verify_Code:
                getMvpView().dismissLoadView();
                getMvpView().onPhoneOperateSuccess(6);
                break;
            // Email and phone code checks both report 6, so the view cannot tell them apart by the
            // code alone.
            case Http_Tag_Check_Phone_Verify_Code:
                getMvpView().dismissLoadView();
                getMvpView().onPhoneOperateSuccess(6);
                break;

            default:
                break;


        }
    }


    @Override
    public void loadDataFail(HttpInterfaceConfig.HttpHelperTag httpHelperTag, int errorCode, Map<String, String> requestParams, String errorMsg) {
        super.loadDataFail(httpHelperTag, errorCode, requestParams, errorMsg);
        // Every tag this presenter sends only hides the loading view here; no result code reaches
        // the view, so a failure leaves the screen as it was apart from that.
        switch (httpHelperTag) {
            case Http_Tag_Phone_Get_Verify_Code:
            case Http_Tag_Email_Get_Verify_Code:
            case Http_Tag_Phone_Bind:
            case Http_Tag_Set_Pwd:
            case Http_Tag_Check_Pwd:
            case Http_Tag_Check_Email_Verify_Code:
            case Http_Tag_Check_Phone_Verify_Code:
                getMvpView().dismissLoadView();
                break;

            default:
                break;
        }
    }

}
