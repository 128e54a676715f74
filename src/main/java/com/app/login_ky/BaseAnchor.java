/*
 * Drives the SDK login flow and the session around it. init starts three background threads and
 * asynchronously fetches a Firebase Cloud Messaging token. login either auto-logs in from a stored
 * session or opens the login dialog. createRole and logout send requests with this object as the
 * listener, so their responses arrive in onLoadDataSuccess. The state they share is static:
 * CommonPartyInit.isLoginSuccess gates showFloatBall, and Delegate.mLoginCallBack, set by login,
 * is notified by logout. init resets isLoginSuccess, so calling it after a login clears that flag.
 */
package com.app.login_ky;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.app.commom_ky.CommonPartyInit;
import com.app.commom_ky.base.BaseDialog;
import com.app.commom_ky.base.mvp.BasePresenter;
import com.app.commom_ky.dana.AdvertisingThread;
import com.app.commom_ky.dana.CrashListThread;
import com.app.commom_ky.dana.HeartPollMgr;
import com.app.commom_ky.dana.SDKDanaClient;
import com.app.commom_ky.entity.BaseApiResponse;
import com.app.commom_ky.entity.config.SDKConfigBean;
import com.app.commom_ky.entity.login.HasNewMsgBean;
import com.app.commom_ky.entity.user.LoginInfoBean;
import com.app.commom_ky.http.AppCompatRepository;
import com.app.commom_ky.http.contract.HttpInterfaceConfig;
import com.app.commom_ky.utils.ActivityStack;
import com.app.commom_ky.utils.KyLog;
import com.app.commom_ky.utils.LoadingUtils;
import com.app.commom_ky.utils.ToastUtils;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.commom_ky.view.KyEnterGameToast;
import com.app.login_ky.callback.BaseLoginCallBack;
import com.app.login_ky.callback.Delegate;
import com.app.login_ky.ui.LoginHomeActivity;
import com.app.login_ky.ui.login.presenter.LoginPresenter;
import com.app.login_ky.ui.login.view.LoginView;
import com.app.login_ky.utils.FloatUtil;
import com.app.login_ky.utils.KyLoginApi;
import com.app.login_ky.view.FloatView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.twitter.sdk.android.core.Twitter;

import java.util.HashMap;

public class BaseAnchor extends BasePresenter {

    LoginHomeActivity loginHomeActivity;
    private LoginPresenter loginPresenter;

    /**
     * Starts empty and is only replaced when the asynchronous token request in init succeeds, so
     * getFireBase_Token returns the empty value until then.
     */
    private String FireBase_Token = "";


    public void init(){
        Twitter.initialize(CommonPartyInit.mContext);
        // Until some later code sets this flag true again, showFloatBall shows nothing.
        CommonPartyInit.isLoginSuccess = false;
        HeartPollMgr heartPollMgr = new HeartPollMgr();
        heartPollMgr.start();
        CrashListThread crashListThread = new CrashListThread();
        crashListThread.start();
        AdvertisingThread advertisingThread = new AdvertisingThread();
        advertisingThread.start();
        // The token arrives later on a callback. A failed task returns early and leaves
        // FireBase_Token unchanged.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(
                new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }
                        // Get new FCM registration token
                        String token = task.getResult();
                        setFireBase_Token(token);
                    }
                });
    }

    public String getFireBase_Token() {
        return FireBase_Token;
    }

    public void setFireBase_Token(String fireBase_Token) {
        FireBase_Token = fireBase_Token;
    }

    public void login(BaseLoginCallBack mLoginCallBack ){
        // Dialogs need a host activity. Without a top activity, only an error is logged and the
        // callback is not stored.
        Activity activity = ActivityStack.getTopActivity();
        if (activity != null){
            // Stored statically so that logout and other code can reach the host's callback after
            // this method returns.
            Delegate.mLoginCallBack = mLoginCallBack;
            SDKDanaClient.sdkActivation();
            LoginInfoBean parameters = UserInfoOperateUtil.getLoginUserInfo();
            // Auto-login runs only when a stored user has both a non-empty login code and user id.
            // Any other stored state falls to the else branch and shows the login dialog.
            if (parameters != null && !parameters.getLogin_code().isEmpty() && !parameters.getUser_id().isEmpty()){
                 loginPresenter = new LoginPresenter(new LoginView() {

                     @Override
                     public void loadDataFail(String message) {

                     }

                     @Override
                     public void loginComplete(String title, String message) {
                         KyEnterGameToast.showShortToast(activity, title, message);
                     }

                     @Override
                     public void loginFail() {
                         // A failed auto-login falls back to the same login dialog a first-time
                         // user gets.
                         loginHomeActivity = new LoginHomeActivity(activity,LoginHomeActivity.KY_START_LOGIN_CODE);
                         loginHomeActivity.show();
                     }

                     @Override
                     public void showLoadingView() {
                         LoadingUtils.getInstance().showLoading(activity);
                     }

                     @Override
                     public void dismissLoadView() {
                         LoadingUtils.getInstance().dismissLoading();
                     }

                     @Override
                     public void showToast(String msg) {
                         ToastUtils.showShortToast(activity, msg);
                     }

                     @Override
                     public void showToast(int messageRes) {
                     }
                 });

                 loginPresenter.autoLogin(
                         parameters.getUser_id(), parameters.getLogin_code(), parameters.getAccount_type());
            }else {
                loginHomeActivity = new LoginHomeActivity(activity,LoginHomeActivity.KY_START_LOGIN_CODE);
                loginHomeActivity.show();
            }
        }else {
            KyLog.e("获取栈顶Activity失败");
        }
    }

    public void showFloatBall(Context context){
        // The ball is shown only while logged in and while no BaseDialog is showing. Otherwise the
        // call does nothing.
        if(CommonPartyInit.isLoginSuccess&&!BaseDialog.showDialog)
            FloatUtil.getInstance().showFloatView(context,new FloatView.OnFloatBallClickListener() {
                @Override
                public void onFloatBallClicked() {
                    SDKDanaClient.postClickBall();
                }
            });
    }

    public void hideFloatBall(Context context){
        FloatUtil.getInstance().hideFloatView(context);
    }

    @Override
    public void onLoadDataSuccess(HttpInterfaceConfig.HttpHelperTag httpHelperTag, BaseApiResponse result) {
        // Only the create-role response is acted on. Other tags, including Http_Tag_LogOut sent by
        // logout, pass through with no effect.
        switch (httpHelperTag) {
            case Http_Tag_Create_Role:
                if (result.getData() != null && result.getData() instanceof HasNewMsgBean){

                    HasNewMsgBean hasNewMsgBean = (HasNewMsgBean) result.getData();
                    // The new-message flag is stored for any is_new value. The ball is shown only
                    // when is_new > 0 and a foreground top activity exists. For example, is_new =
                    // 2 stores true and shows the ball, while is_new = 0 stores false and shows
                    // nothing.
                    UserInfoOperateUtil.setIsHasNewMsg(hasNewMsgBean.getIs_new() > 0 );
                    Activity activity = ActivityStack.getTopActivity();
                    if (hasNewMsgBean.getIs_new() > 0  && activity != null && ActivityStack.isAppForeground()) {
                        FloatUtil.getInstance().showFloatView(activity);
                    }
                }
                break;
        }
    }

    /**
     * The response type is HasNewMsgBean, and passing this routes it to onLoadDataSuccess under
     * Http_Tag_Create_Role.
     */
    public void createRole(HashMap<String, String> parameters) {
        AppCompatRepository appCompatRepository = new AppCompatRepository();
        appCompatRepository.doPostRequestData(
                parameters, HttpInterfaceConfig.HttpHelperTag.Http_Tag_Create_Role,
                HasNewMsgBean.class, this);
    }
    /**
     * The local session is cleared, the callback is notified and the ball is hidden before the
     * request is sent, so these take effect whatever the server returns.
     */
    public void logout(Context context ){
        UserInfoOperateUtil.deleteLoginUser();
        CommonPartyInit.isLoginSuccess = false ;
        SDKDanaClient.postEventLogout();
        if (Delegate.mLoginCallBack != null){
            Delegate.mLoginCallBack.onLoginChange();
        }
        hideFloatBall(context);
        AppCompatRepository appCompatRepository = new AppCompatRepository();
        appCompatRepository.doGetRequestData(
                new HashMap<>(),
                HttpInterfaceConfig.HttpHelperTag.Http_Tag_LogOut, SDKConfigBean.class,
                this);
    }

    /**
     * The host activity must forward its own onActivityResult here so that KyLoginApi receives
     * results from screens it started.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        KyLoginApi.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
