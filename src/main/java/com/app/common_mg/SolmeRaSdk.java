/*
 * Static entry point that a game calls into. It loads shared config, creates a base (login) anchor
 * and a pay anchor, then routes login, float ball, payment, reward delivery and analytics calls
 * through them. Both anchors live in static fields, set by either init or the login fallback once
 * CommonPartyInit reports a config success. Until then many methods only log, report an error code
 * or do nothing. Every order is stamped with the stored login user id, and Dana events track
 * foreground stays, role creation, role login and hot updates.
 */
package com.app.common_mg;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import com.app.commom_ky.CommonPartyInit;
import com.app.commom_ky.config.ReportPresenter;
import com.app.commom_ky.dana.SDKDanaClient;
import com.app.commom_ky.entity.user.LoginInfoBean;
import com.app.commom_ky.inter.OnSDKConfigCallback;
import com.app.commom_ky.utils.ActivityStack;
import com.app.commom_ky.utils.CrashHandler;
import com.app.commom_ky.utils.FloatNoDisplayUtil;
import com.app.commom_ky.utils.KyLog;
import com.app.commom_ky.utils.LoadingUtils;
import com.app.commom_ky.utils.OrderCheckUtil;
import com.app.commom_ky.utils.SignUtils;
import com.app.commom_ky.utils.ToolUtils;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.commom_ky.utils.config.SDKSetUtils;
import com.app.common_mg.bean.KyPayInfo;
import com.app.common_mg.bean.KyUserInfo;
import com.app.common_mg.inters.KyLoginCallBack;
import com.app.common_mg.inters.KyPayCallback;
import com.app.common_mg.inters.KySdkCallBack;
import com.app.common_mg.inters.KyUpgradeCallBack;
import com.app.common_mg.utils.CheckPayUtil;
import com.app.common_mg.utils.ForegroundCallbacks;
import com.app.login_ky.BaseAnchor;
import com.app.login_ky.callback.BaseLoginCallBack;
import com.app.login_ky.ui.dialog.KyUpgradeActivityDialog;
import com.app.login_ky.utils.FloatUtil;
import com.app.pay_ky.PayAnchor;
import com.app.pay_ky.entity.OrderPayInfo;
import com.app.pay_ky.inters.CheckCallBack;
import com.app.pay_ky.inters.PayCallBack;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.solmera.pay.DeterminePayAnchor;
import com.solmera.pay.PayCenterActivity;
import com.nhn.android.naverlogin.ui.OAuthLoginInAppBrowserActivity;

import java.util.HashMap;

public class SolmeRaSdk {
    private static BaseAnchor mBaseAnchor; //base 业务类
    private static PayAnchor mPayAnchor; //支付 业务类
    /**
     * Milliseconds at the last foreground or background switch, or at listener registration. Each
     * switch reports the time elapsed since this value and then resets it.
     */
    private static long stayTimeStamp;
    /**
     * Upgrade dialog most recently shown by isAccountUpgrade; each new show replaces the
     * reference.
     */
    static KyUpgradeActivityDialog kyUpgradeActivityDialog;


    /**
     * SDK 初始化
     * @param context 应用上下文
     */
    public static void init(final Application context) {
        // Config is fetched asynchronously, so the anchors exist only after onConfigSuccess. The
        // crash handler, order remedy and Dana start below run at once, without waiting for it.
        CommonPartyInit.init(context, new OnSDKConfigCallback() {
            @Override
            public void onConfigSuccess() {
                // init() and the login() fallback both create the anchors. The null checks keep
                // whichever path succeeds first, so a second success never replaces an anchor that
                // already exists nor registers the float ball and foreground listeners again.
                if (mBaseAnchor == null) {
                    mBaseAnchor = new BaseAnchor();
                    mBaseAnchor.init();
                    floatBallInit(context);  //拉起浮窗的初始化
                    sendDanaForeground(context);  //Dana 展示事件的处理
                }

                if (mPayAnchor == null) {
                    mPayAnchor = new DeterminePayAnchor();
                }
            }

            @Override
            public void onConfigFail(int errorCode) {
                // On failure the anchors stay null, so a later login() retries the config through
                // its own fallback.
                KyLog.e("sdk init fail");
            }
        });

        CrashHandler.getInstance().init(context);

        //补单
        OrderCheckUtil.remedyOrder();

        SDKDanaClient.startApp();
    }

    public  static void initUpgrade(Activity activity,final KyUpgradeCallBack callBack){
        //提供给整个sdk的服务，在此类上下文，保证全局
        ActivityStack.init(activity.getApplication());
        // Uses the application context, which stays valid after this activity is destroyed.
        CommonPartyInit.mContext = activity.getApplicationContext();

        HashMap<String, String> map = new HashMap<>();
        map.put("appid", SDKSetUtils.getAppId());
        map.put("app_version", ""+SDKSetUtils.getAppVersionCode());
        map.put("sdk_version", "2.0.0");
        // The sign is computed from the entries already in the map, so any key added after this
        // line would not be covered by it.
        map.put("sign", SignUtils.getSignParams(map));

    }

    /**
     * sdkDana展示事件加入前后台的监听
     * @param application 上下文
     */
    private static void sendDanaForeground(Application application) {
        // Example: registered at t=0, sent to background at t=60000, so the background event gets
        // 60000 ms. The timestamp is reset to 60000, and returning at t=90000 reports a 30000 ms
        // background stay.
        stayTimeStamp = System.currentTimeMillis();
        ForegroundCallbacks.init(application).addListener(new ForegroundCallbacks.Listener() {
            @Override
            public void onBecameForeground() {
                SDKDanaClient.postEventEnterFront(System.currentTimeMillis() - stayTimeStamp);
                stayTimeStamp = System.currentTimeMillis();
            }

            @Override
            public void onBecameBackground() {
                SDKDanaClient.postEventEnterBackground(System.currentTimeMillis() - stayTimeStamp);
                stayTimeStamp = System.currentTimeMillis();
            }
        });
    }

    /**
     * 浮窗的初始化
     * @param application
     */
    private static void floatBallInit(Application application) {
        // PayCenterActivity is added to the no-display list before any lifecycle callback is
        // registered.
        FloatNoDisplayUtil.getInstance().addNoDiaplayActivity(PayCenterActivity.class);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // The Naver in-app login browser is switched to landscape when it is created in
                // portrait, so it matches a landscape game.
                if ((activity instanceof OAuthLoginInAppBrowserActivity) &&
                        (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
            @Override
            public void onActivityPaused(Activity activity) {
                // Pausing any activity hides the ball. It comes back only through showFloatBall,
                // which the game calls or this class calls after login success or pay failure.
                if (mBaseAnchor != null) {
                    mBaseAnchor.hideFloatBall(activity);
                }
            }
            @Override
            public void onActivityDestroyed(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

        });
    }

    /**
     * 登录初始化 Activity激活的接口
     * @param callBack，登录回调
     * @param activity  当前Activityy
     */
    public static void login(final KyLoginCallBack callBack, final Activity activity) {

        //-----------firebase 远程配置
        final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Remote values are refetched at most once per 3600 seconds. activate() first applies
        // values fetched on an earlier run, and fetchAndActivate then tries a fresh fetch.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600).build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        mFirebaseRemoteConfig.activate();

        // The listener is bound to the activity, so it is dropped if that activity stops first. A
        // failed fetch sends nothing to Dana.
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                if (task.isSuccessful()) {
                    final String PAYER75_100_KEY = "payer75_100";
                    final String PAYER50_KEY = "payer50";

                    // Each flag that is true in remote config is forwarded to Dana under its own
                    // key; the two keys are checked independently.
                    Boolean payer75_Button = mFirebaseRemoteConfig.getBoolean(PAYER75_100_KEY);

                    if (payer75_Button) {
                        SDKDanaClient.remote_config(PAYER75_100_KEY);
                    }
                    Boolean payer50_Button = mFirebaseRemoteConfig.getBoolean(PAYER50_KEY);
                    if (payer50_Button) {
                        SDKDanaClient.remote_config(PAYER50_KEY);
                    }
                }
            }
        });
        //------------firebase 远程配置 End

        if (mBaseAnchor == null) { //没有初始化就做这一步，做完就登录了 (实例化)
            // With no anchor and a null activity, nothing is started and callBack is never called.
            if (activity != null) {
                LoadingUtils.getInstance().showLoading(activity);
                // The loading overlay covers the config fetch, and both outcomes dismiss it.
                // Failure is reported to the game as 20005.
                CommonPartyInit.init(activity.getApplication(), new OnSDKConfigCallback() {
                    @Override
                    public void onConfigSuccess() { //一旦获取成功就立刻登录
                        LoadingUtils.getInstance().dismissLoading();
                        if (mBaseAnchor == null) {
                            mBaseAnchor = new BaseAnchor();
                            mBaseAnchor.init();
                            floatBallInit(activity.getApplication());  //浮窗初始化
                            sendDanaForeground(activity.getApplication());
                        }
                        if (mPayAnchor == null) {
                            mPayAnchor = new DeterminePayAnchor();
                        }

                        // Login runs only here, after the anchors are set, because loginIn
                        // dereferences mBaseAnchor.
                        loginIn(callBack);   //登录行为
                    }

                    @Override
                    public void onConfigFail(int errorCode) {
                        LoadingUtils.getInstance().dismissLoading();
                        if (callBack != null) {
                            callBack.onLoginFailure(20005, "SDK initialization failed");
                        }
                    }
                });

                // In this fallback path the crash handler is given the activity rather than the
                // application.
                CrashHandler.getInstance().init(activity);

                //补单
                OrderCheckUtil.remedyOrder();
            }
        } else { //已经初始化 就立马执行登录
            loginIn(callBack);   //登录的行为
        }
    }

    /**
     * Requires mBaseAnchor to be set, which both callers guarantee. The user fields come from the
     * stored login info; if that record is missing, the game gets 20003 instead of a success.
     */
    private static void loginIn(final KyLoginCallBack callBack) {
        mBaseAnchor.login(new BaseLoginCallBack() {
            @Override
            public void onLoginSuccess() {
                if (callBack != null) {
                    LoginInfoBean loginInfoBean = UserInfoOperateUtil.getLoginUserInfo();
                    if (loginInfoBean != null) {
                        callBack.onLoginSuccess(new KyUserInfo(loginInfoBean.getUsername(), loginInfoBean.getUser_id(),
                                loginInfoBean.getAccess_token(), loginInfoBean.getGame_url()));

                        // The ball is shown on whatever activity is on top of ActivityStack at the
                        // moment login succeeds.
                        showFloatBall(ActivityStack.getTopActivity());
                    } else {
                        callBack.onLoginFailure(20003, " login fail, Server exception");
                    }
                }
            }

            @Override
            public void onLoginFailure(int code, String message) {
                if (callBack != null) {
                    callBack.onLoginFailure(code, message);
                }
            }

            @Override
            public void onLoginChange() {
                if (callBack != null) {
                    // A login change from the base anchor reaches the game as a logout.
                    callBack.onLogout();
                }
            }
        });
    }

    /**
     * 展示浮窗
     */
    public static void showFloatBall(Context context) {
        // context is cast to Activity to hide the bottom system menu, so it must be an Activity
        // even when the anchor is missing.
        if (mBaseAnchor != null) {
            mBaseAnchor.showFloatBall(context);
        } else {
            KyLog.e("sdk init fail");
        }
        ToolUtils.hideBottomUIMenu((Activity) context);

    }

    /**
     * 隐藏浮窗
     */
    public static void hideFloatBall(Context context) {
        if (mBaseAnchor != null) {
            mBaseAnchor.hideFloatBall(context);
        } else {
            KyLog.e("sdk init fail");
        }
    }

    /**
     * 单击窗体时，让浮窗展开
     */
    public static void dispatchTouchEvent() {
        // Goes straight to the FloatUtil singleton, so it does not check whether the SDK has been
        // initialised.
        FloatUtil.getInstance().spreadFloatView();
    }

    public static void pay(KyPayInfo kyPayInfo, final KyPayCallback callback) {
        // Checks run in order. A missing anchor or pay info gives 20001. A CheckPayUtil rejection
        // returns here, and checkPayInfo already has the callback. No logged-in user gives 20004.
        if (mPayAnchor != null && kyPayInfo != null) {

            if (!CheckPayUtil.checkPayInfo(kyPayInfo, callback)) {
                return;
            }
            LoginInfoBean loginInfoBean = UserInfoOperateUtil.getLoginUserInfo();
            if (loginInfoBean == null) {
                if (callback != null) {
                    callback.onPayFailure("20004", "Not logged in");
                }
                return;
            }

            OrderPayInfo orderPayInfo = new OrderPayInfo();
            orderPayInfo.setProduct_id(kyPayInfo.product_id);
            orderPayInfo.setProduct_name(kyPayInfo.product_name);
            orderPayInfo.setGoogle_pay_id(kyPayInfo.pay_id);
            orderPayInfo.setPay_amount(kyPayInfo.pay_amount);
            orderPayInfo.setNotify_url(kyPayInfo.notify_url);
            orderPayInfo.setApp_name(kyPayInfo.app_name);
            orderPayInfo.setRole_id(kyPayInfo.role_id);
            orderPayInfo.setRole_name(kyPayInfo.role_name);
            // openuid is the logged-in user id, not a field of the game's pay info.
            orderPayInfo.setOpenuid(loginInfoBean.getUser_id());
            orderPayInfo.setServer_id(kyPayInfo.server_id);
            orderPayInfo.setApp_order_id(kyPayInfo.app_order_id);
            orderPayInfo.setApp_extra1(kyPayInfo.app_extra1);
            orderPayInfo.setApp_extra2(kyPayInfo.app_extra2);

            //调用支付接口
            mPayAnchor.pay(orderPayInfo, new PayCallBack() {
                @Override
                public void onPaySuccess() {
                    if (callback != null) {
                        callback.onPaySuccess();
                        // The upgrade prompt runs after the game has been told of success, and
                        // only when the base anchor exists.
                        if (mBaseAnchor != null) {
                            isAccountUpgrade();  //按需弹出账号升级窗
                        }
                    }
                }

                @Override
                public void onPayFailure(String errCode, String errDesc) {
                    // On failure the float ball is restored on the top activity only while a user
                    // is still logged in, and before the game hears of the failure.
                    if (UserInfoOperateUtil.getLoginUserInfo() != null) {
                        showFloatBall(ActivityStack.getTopActivity());
                    }
                    if (callback != null) {
                        callback.onPayFailure(errCode, errDesc);
                    }
                }

                @Override
                public void onContactService() {

                }

            });

        } else {
            if (callback != null) {
                callback.onPayFailure("20001", "Sdk has not init");
            }

        }
    }


    public static void isAccountUpgrade() {
        // The dialog is shown only when the config switch is "1" and the stored account needs an
        // upgrade. It opens on the current top activity, or not at all if there is none.
        if (SDKSetUtils.getUpgradeSwitch().equals("1") && UserInfoOperateUtil.isUpgrade()) {
            Activity activity = ActivityStack.getTopActivity();
            if (activity != null) {
                kyUpgradeActivityDialog = new KyUpgradeActivityDialog(activity);
                kyUpgradeActivityDialog.show();
            }
        }
    }

    /**
     * 热更新打点
     * 热更新开始
     */
    public static void sendHotUpdateStartEvent() {
        SDKDanaClient.hotStart();
    }

    /**
     * 热更新打点
     * 热更新结束
     */
    public static void sendHotUpdateEndEvent() {
        SDKDanaClient.hotEnd();
    }

    /**
     * 创角事件 游戏方调用
     * @param role_id
     * @param role_name
     * @param server_id
     * @param level    角色等级
     */
    public static void sendCreateRoleEvent(String role_id, String role_name, String server_id,String level) {
        // These static role fields and the Dana event are set before the login check below, so
        // they update even when no user is logged in.
        UserInfoOperateUtil.SERVERID = server_id;
        UserInfoOperateUtil.ROLEID = role_id;
        UserInfoOperateUtil.ROLENAME = role_name;



        SDKDanaClient.createRole(role_id, role_name, server_id);

        HashMap<String, String> infoMap = new HashMap<>();
        infoMap.put("server_id", server_id);

        LoginInfoBean mLoginInfoBean = UserInfoOperateUtil.getLoginUserInfo();
        // The server report needs a user id, so without a logged-in user it is skipped.
        if(mLoginInfoBean == null){
            return;
        }
        infoMap.put("user_id", mLoginInfoBean.getUser_id());

        infoMap.put("appid", SDKSetUtils.getAppId());
        infoMap.put("role_name", role_name);
        infoMap.put("lv", level);
        infoMap.put("role_id", role_id);
        infoMap.put("registRole", "regist");
        // Role creation is reported through a new ReportPresenter, whereas role login below goes
        // through mBaseAnchor.createRole.
        ReportPresenter presenter = new ReportPresenter();
        presenter.createRole(infoMap);


    }

    /**
     * 角色登录事件 游戏调用
     * @param role_id
     * @param role_name
     * @param server_id
     * @param lv
     * @param job_id
     */
    public static void sendRoleLoginEvent(String role_id, String role_name, String server_id, String lv, String job_id) {
        // The static role fields and the Dana role login event are updated before any login or
        // anchor check.
        UserInfoOperateUtil.SERVERID = server_id;
        UserInfoOperateUtil.ROLEID = role_id;
        UserInfoOperateUtil.ROLENAME = role_name;

        SDKDanaClient.roleLogin(role_id, role_name, server_id, lv, job_id);

        //上报服务器
        HashMap<String, String> infoMap = new HashMap<>();
        LoginInfoBean mLoginInfoBean = UserInfoOperateUtil.getLoginUserInfo();
        // The server report is skipped when no user is logged in.
        if(mLoginInfoBean == null){
            return;
        }

        infoMap.put("server_id", server_id);
        infoMap.put("user_id", mLoginInfoBean.getUser_id());
        infoMap.put("appid", SDKSetUtils.getAppId());
        infoMap.put("role_name", role_name);
        infoMap.put("lv", lv);
        infoMap.put("role_id", role_id);
        // Without an anchor the token falls back to an empty string, but the report itself is then
        // skipped as well.
        infoMap.put("firebase_token", mBaseAnchor == null ? "" : mBaseAnchor.getFireBase_Token());
        if (mBaseAnchor != null) {
            mBaseAnchor.createRole(infoMap);
        }

    }

    /**
     * LV2 事件打点 游戏方调用
     * @param role_id
     * @param role_name
     * @param server_id
     */
    public static void sendLv2Event(String role_id, String role_name, String server_id) {
        SDKDanaClient.postLV2(role_id,role_name,server_id);
    }

    /**
     * 此函数调用时机为：游戏方调用 各个事件
     * @param eventName
     * @param map
     */
    public static void sendGameEvent(String eventName, HashMap<String, Object> map) {
        SDKDanaClient.sendGameEvent(eventName,map);
    }

    public static void logout(Context context) {
        // Before init this does nothing and reports nothing.
        if (mBaseAnchor != null) {
            mBaseAnchor.logout(context);
        }
    }

    /**
     * 该接口查询订单reward状态。
     *
     * @param app_order_id app的订单id
     * @param callBack     结果
     */
    public static void checkReward(String app_order_id, final KySdkCallBack callBack) {
        // callBack is invoked without a null check, so callers pass a non-null one. Before init
        // nothing happens and callBack is never called.
        if (mPayAnchor != null) {
            mPayAnchor.checkReward(app_order_id, new CheckCallBack() {
                @Override
                public void onCallBack(int errorCode, String errorDesp) {
                    callBack.onCallBack(errorCode, errorDesp);
                }
            });
        }
    }

    /**
     * 给用户发货
     *
     * @param kyPayInfo
     */
    public static void sendReward(KyPayInfo kyPayInfo, final KySdkCallBack callBack) {
        // kyPayInfo is read at once, so it must not be null. The order is built like the one in
        // pay, with the logged-in user id as openuid.
        OrderPayInfo orderPayInfo = new OrderPayInfo();
        orderPayInfo.setProduct_id(kyPayInfo.product_id);
        orderPayInfo.setProduct_name(kyPayInfo.product_name);
        orderPayInfo.setGoogle_pay_id(kyPayInfo.pay_id);
        orderPayInfo.setPay_amount(kyPayInfo.pay_amount);
        orderPayInfo.setNotify_url(kyPayInfo.notify_url);
        orderPayInfo.setApp_name(kyPayInfo.app_name);
        orderPayInfo.setRole_id(kyPayInfo.role_id);
        orderPayInfo.setRole_name(kyPayInfo.role_name);
        orderPayInfo.setServer_id(kyPayInfo.server_id);
        orderPayInfo.setApp_order_id(kyPayInfo.app_order_id);
        orderPayInfo.setApp_extra1(kyPayInfo.app_extra1);
        orderPayInfo.setApp_extra2(kyPayInfo.app_extra2);
        LoginInfoBean userInfoBean = UserInfoOperateUtil.getLoginUserInfo();
        if (userInfoBean == null) {
            // Not being logged in is reported as 10000, before the anchor is checked.
            callBack.onCallBack(10000, "You haven't signed in yet");
            return;
        } else {
            orderPayInfo.setOpenuid(userInfoBean.getUser_id());
        }
        // If the pay anchor is still null, the reward is not sent and callBack is never called.
        if (mPayAnchor != null) {
            mPayAnchor.sendReward(orderPayInfo, new CheckCallBack() {
                @Override
                public void onCallBack(int errorCode, String errorDesp) {
                    callBack.onCallBack(errorCode, errorDesp);
                }
            });
        }
    }


    /**
     * 普通模式下，在game activity的 onActivityResult 调用该方法
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive before the base anchor exists are dropped.
        if (mBaseAnchor != null) {
            mBaseAnchor.onActivityResult(requestCode, resultCode, data);
        }
    }
}
