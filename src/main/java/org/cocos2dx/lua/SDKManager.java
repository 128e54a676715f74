/*
 * Bridges Lua scripts and the SolmeRaSdk platform SDK. Lua calls the static messageByLua with a
 * callback handle and a JSON string; the singleton stores the handle and posts the message's
 * integer "type" to the UI thread. There processMessage routes it to login, pay, logout,
 * statistics, role reports, customer service or share handlers, while many types are accepted and
 * do nothing. SDK results go back as JSON carrying "sdkType" and "code", which handleToGLThread
 * passes to the stored Lua handle on the GL thread. init must run first: until mActivity is set,
 * both thread hops drop every message.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;

import com.app.common_mg.SolmeRaSdk;
import com.app.common_mg.R;
import com.app.common_mg.bean.KyPayInfo;
import com.app.common_mg.bean.KyUserInfo;
import com.app.common_mg.inters.KyLoginCallBack;
import com.app.common_mg.inters.KyPayCallback;
import com.app.login_ky.ui.LoginHomeActivity;
import com.app.login_ky.utils.LaunchUtils;

import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKManager {
    public static String TAG = "SDKMananger";
    /**
     * Status values for CheckPermissionsListener. This class sends only SUCCESFUL, and only on
     * devices below API 23.
     */
    public enum checkPermissions {
        START_CHECK,//start checkPermission
        SENCOND_CHECK,//secnond checkPermission
        FAILED,//check permission failed
        SUCCESFUL,//check permission ok
    };

    public interface CheckPermissionsListener {
        void checkResult(checkPermissions checkStatus);
    };

    /**
     * Created on the first getInstance call and shared by every static entry point, including
     * messageByLua.
     */
    protected static SDKManager mInstance;
    /**
     * Set by init. While it is null, lifecycle hooks, login, switching and both thread hops do
     * nothing.
     */
    protected Cocos2dxActivity mActivity = null;
    /**
     * Stored by checkPermissions on API 23 and later.
     */
    protected Activity mCheckAct = null;
    protected boolean mInit = false;

    //message to lua callback
    protected int mCallBack = 0;

    /**
     * Set to true by sdkSwitchUser once a logout has been requested.
     */
    protected boolean clickSwitch = false;

    String pay_extend_ = "";
    /**
     * Parallel to permissionNotices: index i there holds the short name of permissions[i].
     */
    String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};
    String[] permissionNotices = {"WRITE_EXTERNAL_STORAGE"};

    protected SDKManager() {
    }

    public static SDKManager getInstance() {
        if (mInstance == null) {
            mInstance = new SDKManager();
        }

        return mInstance;
    }

    public void setLuaCallBack(int callback) {
        mCallBack = callback;
    }

    /**
     * The activity must be stored before initSDK, which reads its Application; mInit becomes true
     * only if SDK init returns without throwing.
     */
    public void init(Cocos2dxActivity act) {
        Log.w(TAG ,"SDK INIT Start");
        mActivity = act;

        initSDK();

        Log.w(TAG ,"SDK INIT OK");
        mInit = true;
    }

    public void onStart() {
        if (mActivity != null) {

        }
    }

    public void onStop() {
        if (mActivity != null) {

        }
    }

    public void onRestart() {
        if (mActivity != null) {

        }
    }

    public void onPause() {
        if (mActivity != null) {

        }
    }

    public void onResume() {
        if (mActivity != null) {

        }
    }

    public void onDestory() {
        if (mActivity != null) {

        }
    }

    public void onNewIntent(Intent intent) {
        if (mActivity != null) {

        }
    }

    /**
     * Forwarded to the SDK unconditionally, even before init.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SolmeRaSdk.onActivityResult(requestCode, resultCode, data);
    }

    public void onSaveInstanceState(Bundle outState) {
        if (mActivity != null) {

        }
    }

    protected void sdkStatic(String strEvent) {

    }

    protected void sdkLogin() {

        Log.d(TAG ,"sdkLogin() Start");

        if (mActivity != null) {
            SolmeRaSdk.login(new KyLoginCallBack() {
                @Override
                public void onLoginSuccess(KyUserInfo userInfo) {
                    Log.d(TAG ,"sdkLogin() success");
                    JSONObject jsonObject=new JSONObject();
                    try {
                        // A successful login sends Lua
                        // {"sdkType":1,"code":0,"uid":...,"token":...}.
                        jsonObject.put("sdkType", LOGIN);
                        String uid = userInfo.getUserId();
                        String token = userInfo.getAccess_token();
                        jsonObject.put("code",LOGIN_SUC);
                        jsonObject.put("uid",uid);
                        jsonObject.put("token",token);
                        handleToGLThread(jsonObject);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLoginFailure(int code, String msg) {
                    Log.d(TAG ,"sdkLogin() fail");
                }

                @Override
                public void onLogout() {
                    Log.d(TAG ,"sdkLogin() quit");
                    // A logout reported by the SDK restarts the game through Cocos2dxHelper.
                    Cocos2dxHelper.callRestartGame();
                }
            }, mActivity);
        }
    }

    protected void sdkLogout() {
        SolmeRaSdk.logout(mActivity);
    }

    protected void checkProduct(JSONObject jsonObject) {

    }

    public void showMenu() {
        Runnable r = new Runnable(){
            @Override
            public void run() {
            }
        };
        new Handler().postDelayed(r, 2500);
    }

    /**
     * The listener is kept in checkFuc. On API 23 and later only the activity is stored and the
     * listener is not called here; below 23 it gets SUCCESFUL at once.
     */
    public void checkPermissions(Activity activity, CheckPermissionsListener listener) {
        checkFuc = listener;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 如果 API level 是大于等于 23(Android 6.0) 時
            mCheckAct = activity;

        }else{//API level 低于23 时
            checkFuc.checkResult(checkPermissions.SUCCESFUL);
        }
    }


    protected void processStatistic(JSONObject jsonObject) {
        Log.d(TAG ,"processStatistic");

        // A missing staticType skips everything; a non-integer one throws a JSONException, which
        // is logged. Only eventKey decides whether an event is sent, and it goes with an empty
        // parameter map.
        if( jsonObject.has("staticType")) {
            try {
                int staticType = jsonObject.getInt("staticType");
                String eventKey = null;
                if (jsonObject.has("eventKey")) {
                    eventKey = jsonObject.getString("eventKey");
                }
                if (eventKey != null) {
                    SolmeRaSdk.sendGameEvent(eventKey, new HashMap<String, Object>());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    protected void sdkShare(JSONObject jsonObject) {
        Log.d(TAG ,"sdkShare");
        try {
            // A missing "link" throws, and the exception is logged and swallowed.
            String link = jsonObject.getString("link");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void sdkContactService(JSONObject jsonObject) {
        Log.d(TAG ,"sdkContactService");
        // Opens the SDK's customer-service page; the message body is not read.
        LaunchUtils.getInstance().startPageByTag(LoginHomeActivity.KY_START_CUSTOM_HOME_CODE);
    }

    protected void sdkPay(JSONObject jsonObject) {

        try {
            // Every key is required: getString throws on a missing key before SolmeRaSdk.pay is
            // reached. For example, a message without "APP_EXT2" starts no payment and sends Lua
            // no reply. Numeric values such as PRICE 4.99 are turned into the string "4.99".
            KyPayInfo mKyPayInfo = new KyPayInfo();
            mKyPayInfo.product_id = jsonObject.getString("ITEM_ID");
            mKyPayInfo.role_id=jsonObject.getString("APP_USER_UID");
            mKyPayInfo.role_name=jsonObject.getString("APP_USER_NAME");
            mKyPayInfo.server_id=jsonObject.getString("APP_SERVER_ID");
            mKyPayInfo.product_name=jsonObject.getString("PRODUCT_NAME");
            // The app name comes from the SDK library's resources, not from the game's.
            mKyPayInfo.app_name=mActivity.getString(R.string.app_name);
            mKyPayInfo.pay_id=jsonObject.getString("PRODUCT_ID");
            mKyPayInfo.pay_amount=jsonObject.getString("PRICE");
            mKyPayInfo.app_order_id=jsonObject.getString("APP_ORDER_ID");
            mKyPayInfo.notify_url=jsonObject.getString("NOTIFY_URL");
            mKyPayInfo.app_extra1=jsonObject.getString("APP_EXT1");
            mKyPayInfo.app_extra2=jsonObject.getString("APP_EXT2");
            SolmeRaSdk.pay(mKyPayInfo, new KyPayCallback() {
                @Override
                public void onPaySuccess() {
                    Log.i("支付成功","");
                    JSONObject jsonObject=new JSONObject();
                    try {
                        jsonObject.put("sdkType", PAY);
                        // Success reuses LOGIN_SUC, so Lua receives {"sdkType":2,"code":0}; a
                        // failure only logs.
                        jsonObject.put("code",LOGIN_SUC);
                        handleToGLThread(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onPayFailure(String errorCode, String errorMsg) {
                    Log.i("test","code:"+errorCode+" msg"+errorMsg);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    protected void sdkSwitchUser() {
        Log.d(TAG ,"sdkSwitch() Start");

        if (mActivity != null) {
            // Acts only after init.
            sdkLogout();
            clickSwitch = true;
        }
    }

    protected void setUserInfo(JSONObject obj) {

        Log.d(TAG ,"setUserInfo");

        try {
            String uid = obj.getString("uid");
            String userName = obj.getString("name");
            // level, region, vip and roleAction must be integers; if any is missing or not a
            // number, nothing is reported.
            int level = obj.getInt("level");
            int serverNo = obj.getInt("region");
            String serverName = obj.getString("regionName");
            int vipLevel = obj.getInt("vip");
            int roleAction = obj.getInt("roleAction");
            String log = "login";


            // roleAction 0 sends the login event, 1 the create-role event, 2 only logs unless
            // level is 2, and 3 only logs. For example, roleAction 2 with level 3 sends nothing
            // and logs "roleUp". Any other value keeps the log text "login".
            switch(roleAction) {
                case ROLE_LOGOUT:{
                    log = "logout";
                }
                break;
                case ROLE_LOGIN:
                {
                    log = "login";
                    // Server number, level and VIP level are passed to the SDK as decimal strings.
                    SolmeRaSdk.sendRoleLoginEvent(uid, userName,String.valueOf(serverNo),String.valueOf(level),String.valueOf(vipLevel));
                }
                break;
                case ROLE_CREATE:
                {
                    log = "createRole";
                    SolmeRaSdk.sendCreateRoleEvent(uid, userName,String.valueOf(serverNo),String.valueOf(level));
                }
                break;
                case ROLE_UP:
                {
                    log = "roleUp";
                    //成功升级到2级的时候调用一次
                    if(level == 2)
                    {
                        SolmeRaSdk.sendLv2Event(uid, userName,String.valueOf(serverNo));
                    }
                }
                break;
            }
            Log.i(TAG ,"reportUser:"+log);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Listener from the latest checkPermissions call.
     */
    CheckPermissionsListener checkFuc = null;
    checkPermissions checkStatu = checkPermissions.START_CHECK;

    public void onWindowFocusChanged(boolean hasFocus){

        Log.i(TAG ,"hasFocus:"+hasFocus);
        if(mActivity!=null){
            if(hasFocus){
                // The SDK's float ball is shown while the game window has focus and hidden when it
                // loses focus; this does nothing before init.
                SolmeRaSdk.showFloatBall(mActivity);
            }else{
                SolmeRaSdk.hideFloatBall(mActivity);
            }
        }
    }


    public void initSDK(){
        Log.d(TAG ,"sdkSwitch() Start");

        // Throws if mActivity is still null, so it is only called from init after the activity is
        // stored.
        SolmeRaSdk.init(mActivity.getApplication());
    }

    public void handleToMainThread(final int sdkType,final JSONObject obj) {
        if (mActivity != null) {
            // Every handler in processMessage therefore runs on the UI thread, whatever thread
            // messageByLua came from.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    processMessage(sdkType,obj);
                }
            });
        }
    }

    public void processMessage(int type, JSONObject obj) {

        Log.d(TAG, "processMessage sdkType:" + type);

        // Types with no case here, such as EXIT_GAME (14) or the bind-email codes, pass through
        // with no action.
        switch (type) {
            case SDK_BIND_ACCOUNT:
            case SDK_FB_INVITE:
            case OPEN_REVIEW_PAY:
            case PAY_SIGN_GET:
                break;
            case REVIEW_PAY:
                break;
            case H5_PAY:
                break;
            case INIT: {

            }
            break;
            case LOGIN: {
                sdkLogin();
            }
            break;
            case PAY: {
                sdkPay(obj);
            }
            break;
            case LOGINOUT: {
                sdkLogout();
            }
            break;
            case SWITCH: {
                sdkSwitchUser();
            }
            break;
            case STATISTIC: {
                processStatistic(obj);
            }
            break;
            case CHECK_PAY: {

            }
            break;
            case CHECK_OBB: {

            }
            break;
            case REPORT_USER: {
                setUserInfo(obj);
            }
            break;
            case PAY_PRODUCT_GET: {
                checkProduct(obj);
            }
            break;
            case PAY_COMSUME: {

            }
            break;
            case SOCIAL_FORUM: {

            }
            break;
            case SDK_CONTACT_SERVICE: {
                sdkContactService(obj);
            }
            break;
            case SOCIAL_LIKE:
            case SOCIAL_SHARE:
                break;
            case SDK_FB_SHARE: {
                sdkShare(obj);
            }
            break;
        }
    }

    public void handleToGLThread(final JSONObject obj) {
        if (mActivity != null) {
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // mCallBack is read when the runnable runs, not when it is posted, so a
                    // messageByLua in between changes which Lua function gets the reply, or stops
                    // it when the handle is 0.
                    if(mCallBack != 0) {
                        String msg = obj.toString();
                        Log.i(TAG, "messageToLua:" +msg);
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mCallBack,msg);
                    }
                }
            });
        }
    }

    public void dispatchTouchEvent(MotionEvent ev){
        // Only ACTION_DOWN is forwarded to the SDK; moves and releases are ignored.
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            SolmeRaSdk.dispatchTouchEvent();
        }
    }

    static public void messageByLua(int callback,String msg) {

        Log.i(TAG ,"messageByLua:"+msg);
        SDKManager mananger = SDKManager.getInstance();

        try {
            JSONObject jsonObject=new JSONObject(msg);

            // A user report clears the handle, so replies that arrive before the next messageByLua
            // are not passed to Lua.
            mananger.setLuaCallBack(jsonObject.optInt("type") == mananger.REPORT_USER ? 0 : callback);

            // A message without "type" still replaces the stored handle above but starts no
            // handler. A non-integer "type" reads as 0 in optInt, then getInt throws here and the
            // exception is logged.
            if (jsonObject.has("type")) {
                int sdkType = jsonObject.getInt("type");

                mananger.handleToMainThread(sdkType, jsonObject);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Message type codes shared with the Lua scripts, used in the "type" field of incoming JSON
     * and the "sdkType" field of replies.
     */
    final int INIT = 0;

    final int LOGIN = 1;
    final int PAY = 2;
    final int LOGINOUT = 3;
    final int SWITCH = 4;
    final int STATISTIC = 5;

    final int CHECK_PAY = 6;
    final int CHECK_OBB = 7;
    final int REPORT_USER = 8;
    final int PAY_PRODUCT_GET = 9;
    final int PAY_COMSUME = 10;
    final int SOCIAL_SHARE = 11;
    final int SOCIAL_LIKE = 12;
    final int SOCIAL_FORUM = 13;

    final int EXIT_GAME = 14;

    final int REVIEW_PAY = 15;
    final int OPEN_REVIEW_PAY = 16;
    final int H5_PAY = 17;

    //FaceBook
    final int SDK_FB_SHARE = 100;
    final int SDK_FB_INVITE = 101;

    //bind
    final int SDK_BIND_ACCOUNT = 102;
    final int PAY_SIGN_GET = 103;
    final int SDK_CHECK_PREREGIST_GIFT = 104;
    final int SDK_GET_PREREGIST_GIFT=105;

    //bind email
    final int SDK_CHECK_BIND_EMAIL = 106;
    final int SDK_BIND_EMAIL = 107;
    final int SDK_CONTACT_SERVICE = 108;

    //login or pay etc rs
    final int LOGIN_SUC = 0;
    final int LOGIN_FAILED = 1;
    final int LOGIN_CANCEL = 2;

    //statistic event
    final int STATISTIC_USER = 1;//用户信息统计
    final int STATISTIC_REGISTER = 2;
    final int STATISTIC_LOGIN = 3;
    final int STATISTIC_TUTORIAL = 4;
    final int STATISTIC_PURCHASE = 5;
    final int STATISTIC_LEVEL = 6;
    final int STATISTIC_COSTOM = 7;
    final int STATISTIC_VIP = 8;
    final int STATISTIC_UPBEGIN = 9;
    final int STATISTIC_UPEND = 10;
    final int STATISTIC_START_TUTORIAL = 11;

    //user info event
    final int ROLE_LOGIN = 0;
    final int ROLE_CREATE = 1;
    final int ROLE_UP = 2;
    final int ROLE_LOGOUT = 3;


    final int OASIS_AUTO_LOGIN = -1;
}
