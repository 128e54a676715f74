/*
 * Runs a third-party login through KyLoginApi and then posts the returned auth info to the server
 * to bind it to the current account. thirdBind starts the login, and its success callback calls
 * doThirdBind, which builds per-channel parameters and sends the request. onLoadDataSuccess reads
 * the channel back from the sent parameters, sets the account type on the returned LoginBean,
 * stores it through upgradeAccount and reports the channel number to the view. Login cancel or
 * failure only shows a toast.
 */
package com.app.login_ky.ui.user.presenter;

import android.app.Activity;

import com.app.commom_ky.base.mvp.BasePresenter;
import com.app.commom_ky.dana.SDKDanaClient;
import com.app.commom_ky.entity.BaseApiResponse;
import com.app.commom_ky.entity.login.LoginBean;
import com.app.commom_ky.http.AppCompatRepository;
import com.app.commom_ky.http.contract.HttpInterfaceConfig;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.commom_ky.utils.config.SDKSetUtils;
import com.app.login_ky.ui.user.view.ThirdBindView;
import com.app.login_ky.utils.KyLoginApi;

import java.util.HashMap;
import java.util.Map;

public class ThirdBindPresenter extends BasePresenter<ThirdBindView> {

    public ThirdBindPresenter(ThirdBindView mvpView) {
        super(mvpView);
    }

    /**
     * 第三方登录
     * @param activity
     * @param tag
     */
    public void thirdBind(Activity activity, KyLoginApi.ThirdLoginType tag) {
        KyLoginApi.getInstance().thirdLogin(activity, tag, new KyLoginApi.OnThirdLoginListener() {
            @Override
            public void onLoginSuccess(String authInfo, KyLoginApi.ThirdLoginType type) {
                // The loading view is not shown until doThirdBind runs, so cancel and failure only
                // need a toast.
                doThirdBind(authInfo,type);
            }

            @Override
            public void onLoginCancel() {
                getMvpView().showToast(ResourceUtils.getStringId("ky_user_cancel"));
            }

            @Override
            public void onLoginFailure(String msg) {
                getMvpView().showToast(msg);
            }
        });
    }

    /**
     * 请求后台获取绑定结果
     * @param authInfo
     * @param type
     */
    private void doThirdBind(String authInfo, KyLoginApi.ThirdLoginType type) {
        getMvpView().showLoadingView();
        HashMap<String,String> params =new HashMap<>();
        // Each login type sets channel, code and auth_info; two of them also add a redirect_uri
        // from SDKSetUtils, and plat and client_type are added after the switch for every type.
        switch (type){
            case Login_Tag_Google:
                params.put("channel","6");
                params.put("code","google");
                params.put("auth_info",authInfo);
                params.put("redirect_uri", SDKSetUtils.getGoogleCallBack());

                break;
            case Login_Tag_FaceBook:
                params.put("channel","7");
                params.put("code","facebook");
                params.put("auth_info",authInfo);
                break;
            case Login_Tag_Naver:
                params.put("channel","9");
                params.put("code","naver");
                params.put("auth_info",authInfo);
                break;
            case Login_Tag_Line:
                params.put("channel","10");
                params.put("code","line");
                params.put("auth_info",authInfo);
                params.put("redirect_uri", SDKSetUtils.getLineCallBack());
                break;
            case Login_Tag_Twitter:
                params.put("channel","11");
                params.put("code","twitter");
                params.put("auth_info",authInfo);
                break;
        }
        params.put("plat","0");
        params.put("client_type", "4");
        // The isUpgrade flag picks the tag; both tags share one success path, except that only the
        // upgrade tag sends the account-upgrade event.
        if(UserInfoOperateUtil.isUpgrade()){
            new AppCompatRepository().doPostRequestData(params, HttpInterfaceConfig.HttpHelperTag.Http_Tag_Account_Bind_Third_Upgrade, LoginBean.class,this);
        }else {
            new AppCompatRepository().doPostRequestData(params, HttpInterfaceConfig.HttpHelperTag.Http_Tag_Account_Bind_Third, LoginBean.class, this);
        }
    }

    @Override
    public void onLoadDataSuccess(HttpInterfaceConfig.HttpHelperTag tag, BaseApiResponse response, Map<String, String> parameters) {
        super.onLoadDataSuccess(tag, response, parameters);
        switch (tag){
            case Http_Tag_Account_Bind_Third:
            case Http_Tag_Account_Bind_Third_Upgrade:
                LoginBean bean=(LoginBean) response.getData();
                if(bean!=null){
                    // The channel is read back from the request parameters passed into this
                    // callback; for example, channel 10 sets account type 70, and channel 11 sets
                    // 80.
                    String channel=parameters.get("channel");
                    if(channel.equals("6")){
                        //账号类型 10-账号, 40-谷歌, 50-FACEBOOK, 60-NAVER, 70-LINE
                        bean.setAccount_type("40");
                    }else if(channel.equals("7")){
                        bean.setAccount_type("50");
                    }else  if(channel.equals("9")){
                        bean.setAccount_type("60");
                    }else  if(channel.equals("10")){
                        bean.setAccount_type("70");
                    }
                    else  if(channel.equals("11")){
                        bean.setAccount_type("80");
                    }
                    bean.setShow_name(bean.getUsername());
                    UserInfoOperateUtil.upgradeAccount(bean);
                }
                getMvpView().dismissLoadView();
                String channel=parameters.get("channel");
                // The channel string is parsed to an int for the view, so channel 7 is reported as
                // 7; this runs whether or not the response held a bean.
                getMvpView().onThirdBindSuccess(Integer.valueOf(channel));
                if(tag==HttpInterfaceConfig.HttpHelperTag.Http_Tag_Account_Bind_Third_Upgrade) {
                    SDKDanaClient.sendUpaccount();
                }
                break;
        }
    }

    @Override
    public void loadDataFail(HttpInterfaceConfig.HttpHelperTag tag, int code, Map<String, String> parameters, String msg) {
        super.loadDataFail(tag, code, parameters, msg);
        switch (tag) {
            // Failure of either bind tag only dismisses the loading view shown in doThirdBind.
            case Http_Tag_Account_Bind_Third:
            case Http_Tag_Account_Bind_Third_Upgrade:
                getMvpView().dismissLoadView();
                break;
        }
    }

    /**
     * Results are handled in the overload that receives the request parameters, which this class
     * needs in order to read the channel.
     */
    @Override
    public void onLoadDataSuccess(HttpInterfaceConfig.HttpHelperTag tag, BaseApiResponse response) {

    }
}
