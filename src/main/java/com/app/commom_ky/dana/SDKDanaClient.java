/*
 * Reports analytics events for login, registration, role, payment, consumption and app lifecycle
 * actions. Each report builds a properties map and passes it with an event name to sendDataFlush,
 * which is inherited from DanaClient, always with CommonPartyInit.mContext as the context. Role
 * data ties the methods together: createRole, roleLogin and sendGameEvent store a GameRoleBean
 * through UserInfoOperateUtil, and the payment, consumption and page-close reports read it back.
 * When no role is stored, those reports fall back to empty strings. A successful payment also
 * updates the stored pay count, which can add a first-pay or third-pay event.
 */
package com.app.commom_ky.dana;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.app.commom_ky.CommonPartyInit;
import com.app.commom_ky.config.ReportPresenter;
import com.app.commom_ky.entity.pay.PayCountBean;
import com.app.commom_ky.entity.user.GameRoleBean;
import com.app.commom_ky.entity.user.LoginInfoBean;
import com.app.commom_ky.utils.MetaUtils;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Static-only facade over DanaClient: every method is static, and the event name constants are
 * declared near the bottom of the class.
 */
public class SDKDanaClient extends DanaClient {

    /**
     * Set only by init when the channel check passes, so it stays null otherwise and any reader
     * must handle null.
     */
    public static FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Must run before the other reports, since it sends the activation event right away.
     */
    public static void init(Application application) {
        String appChannel = MetaUtils.getAppChannel(application);
        // Compares against the literal four-character text, not a null reference, so Firebase is
        // created only when the channel metadata reads exactly that text.
        if ("null".equals(appChannel)) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(application);
        }
        // Runs whatever the channel is, and reports through CommonPartyInit.mContext rather than
        // the application passed in.
        appActivation();
    }

    /**
     * Ties later AppsFlyer data to the given account; any exception from the AppsFlyer call is
     * printed and swallowed, so login never fails because of it.
     */
    public static void initLogin(String account) {
        try {
            AppsFlyerLib.getInstance().setCustomerUserId(account);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*
     *登入事件上報
     */
    public static void postEventLogin(String mLoginType) {
        // Maps the login type code to a numeric type. For example "30" becomes 2 and "50" becomes
        // 5. Any other code, including null (TextUtils.equals handles null), returns without
        // sending anything.
        Map<String, Object> map = new HashMap<>();
        if (TextUtils.equals(mLoginType, "10")){
            map.put("type", 1);
        }else if (TextUtils.equals(mLoginType, "30")) {
            map.put("type", 2);
        }else if (TextUtils.equals(mLoginType, "40")) {
            map.put("type", 4);
        }else if (TextUtils.equals(mLoginType, "50")) {
            map.put("type", 5);
        }else if (TextUtils.equals(mLoginType, "60")) {
            map.put("type", 6);
        }else if (TextUtils.equals(mLoginType, "70")) {
            map.put("type", 7);
        }else if (TextUtils.equals(mLoginType, "80")) {
            map.put("type", 8);
        }else if (TextUtils.equals(mLoginType, "90")) {
            map.put("type", 9);
        } else {
            return;
        }

        // Only reached when one of the listed codes matched, so the map always holds exactly one
        // Integer "type".
        sendDataFlush(CommonPartyInit.mContext, Event_Login, map);
    }

    /*
     *注册事件上報
     */
    public static void postEventRegister(String mLoginType) {

        // Uses the same code-to-type mapping as postEventLogin; for example "10" gives the Integer
        // 1 in the map.
        Map<String, Object> map = new HashMap<>();
        // The bundle receives the same type as a string, but only the map is passed to
        // sendDataFlush.
        Bundle bundle = new Bundle();
        String FLoginType = "";
        if (TextUtils.equals(mLoginType, "10")) {
            map.put("type", 1);
            FLoginType = "1";
            bundle.putString("type",FLoginType);
        } else if (TextUtils.equals(mLoginType, "30")) {
            map.put("type", 2);
            FLoginType = "2";
            bundle.putString("type",FLoginType);
        } else if (TextUtils.equals(mLoginType, "40")) {
            map.put("type", 4);
            FLoginType = "4";
            bundle.putString("type",FLoginType);
        } else if (TextUtils.equals(mLoginType, "50")) {
            map.put("type", 5);
            FLoginType = "5";
            bundle.putString("type",FLoginType);
        } else if (TextUtils.equals(mLoginType, "60")) {
            map.put("type", 6);
            FLoginType = "6";
            bundle.putString("type",FLoginType);
        } else if (TextUtils.equals(mLoginType, "70")) {
            map.put("type", 7);
            FLoginType = "7";
            bundle.putString("type",FLoginType);
        } else if (TextUtils.equals(mLoginType, "80")) {
            map.put("type", 8);
            FLoginType = "8";
            bundle.putString("type",FLoginType);
        } else if (TextUtils.equals(mLoginType, "90")) {
            map.put("type", 9);
            FLoginType = "9";
            bundle.putString("type",FLoginType);
        } else {
            // An unknown or null code sends no register event.
            return;
        }
        sendDataFlush(CommonPartyInit.mContext, Event_Register, map);
    }

    /*
     *获取礼包上報
     */
    public static void sendGetGift(String itemid) {

        Map<String, Object> map = new HashMap<>();
        // The type is the string "1" here, not an Integer as in the login and register maps.
        map.put("type", "1");
        map.put("itemid", itemid);

        sendDataFlush(CommonPartyInit.mContext, EVENT_GET_GIFT, map);
    }

    /*
     * 发送错误崩潰上報
     */
    public static void sendCrashData(String error) {

        Map<String, Object> crashMap = new HashMap<>();
        // The error text goes under the key "type"; a null error is stored as a null value.
        crashMap.put("type", error);

        sendDataFlush(CommonPartyInit.mContext, EVENT_APP_ERROR, crashMap);
    }

    /*
     * 上传账号上報
     */
    public static void sendUpaccount() {

        Map<String, Object> upaccount = new HashMap<>();
        upaccount.put("type", "1");

        sendDataFlush(CommonPartyInit.mContext, EVENT_UPACCOUNT, upaccount);
    }

    /*
     *登出事件上報
     */
    public static void postEventLogout() {
        // Sends the logout event with no properties; hotStart, hotEnd, sdkActivation and
        // postClickBall follow the same empty-map pattern.
        final HashMap<String, Object> properties = new HashMap<>();
        sendDataFlush(CommonPartyInit.mContext, Event_Logout, properties);
    }

    /*
     *激活事件上報
     */
    private static void appActivation() {

        // Private because only init triggers it.
        final HashMap<String, Object> properties = new HashMap<>();
        sendDataFlush(CommonPartyInit.mContext, Event_App_Activation, properties);
    }

    /*
     *SDK激活事件上報
     */
    public static void sdkActivation() {
        final HashMap<String, Object> properties = new HashMap<>();
        sendDataFlush(CommonPartyInit.mContext, Event_Sdk_Activation, properties);
    }

    /*
     *热启动开始上報
     */
    public static void hotStart() {
        final HashMap<String, Object> properties = new HashMap<>();
        sendDataFlush(CommonPartyInit.mContext, EVENT_HOT_START, properties);
    }

    /*
     *热启动停止上報
     */
    public static void hotEnd() {
        final HashMap<String, Object> properties = new HashMap<>();
        sendDataFlush(CommonPartyInit.mContext, EVENT_HOT_END, properties);
    }

/*********************************游戏角色,游戏事件打点********************************************/

    //创建游戏角色上報
    public static void createRole(String roleid, String roleName, String serverid) {
        Map<String, Object> roleDOMap = new HashMap<>();

        // Saves the role before reporting, so later pay and consume events can attach roleid,
        // rolename and serverid.
        GameRoleBean gameRoleBean = new GameRoleBean();
        gameRoleBean.setRoleid(roleid);
        gameRoleBean.setRolename(roleName);
        gameRoleBean.setServerid(serverid);
        UserInfoOperateUtil.saveGameRoleInfo(gameRoleBean);

        roleDOMap.put("roleid", roleid);
        roleDOMap.put("rolename", roleName);
        roleDOMap.put("serverid", serverid);

        sendDataFlush(CommonPartyInit.mContext, EVENT_CREATE_ROLE, roleDOMap);

    }

    //角色登入上報
    public static void roleLogin(String roleid, String roleName, String serverid,String levelid,String viplevel) {
        Map<String, Object> roleDOMap = new HashMap<>();

        // Only id, name and server are stored; level and vip level go into the event but not into
        // the saved role.
        GameRoleBean gameRoleBean = new GameRoleBean();
        gameRoleBean.setRoleid(roleid);
        gameRoleBean.setRolename(roleName);
        gameRoleBean.setServerid(serverid);
        UserInfoOperateUtil.saveGameRoleInfo(gameRoleBean);

        roleDOMap.put("roleid", roleid);
        roleDOMap.put("rolename", roleName);
        roleDOMap.put("serverid", serverid);
        // Level and vip level are sent as the strings the caller passed.
        roleDOMap.put("level",levelid);
        roleDOMap.put("vip_level",viplevel);
        sendDataFlush(CommonPartyInit.mContext, EVENT_ROLE_LOGIN, roleDOMap);


    }

    //角色LV2事件上報
    public static void postLV2(String roleid, String roleName, String serverid) {
        // Unlike createRole and roleLogin, this does not save the role, so the stored role is
        // unchanged.
        Map<String, Object> roleDOMap = new HashMap<>();

        roleDOMap.put("roleid", roleid);
        roleDOMap.put("rolename", roleName);
        roleDOMap.put("serverid", serverid);
        sendDataFlush(CommonPartyInit.mContext, EVENT_LV2, roleDOMap);

    }


/*********************************游戏支付流程********************************************/

    /*
     *支付流程开始
     */
    public static void postPayStart(int step, String revenue, String currency, String orderId, String type, String itemId) {
        Map<String, Object> payStartMap = new HashMap<>();

        // Reads the role saved by createRole, roleLogin or sendGameEvent; if none is stored, all
        // three role fields become empty strings.
        GameRoleBean gameStartRoleDO = UserInfoOperateUtil.getGameRoleInfo();
        payStartMap.put("roleid", gameStartRoleDO != null ? gameStartRoleDO.getRoleid() : "");
        payStartMap.put("rolename", gameStartRoleDO != null ? gameStartRoleDO.getRolename() : "");
        payStartMap.put("serverid", gameStartRoleDO != null ? gameStartRoleDO.getServerid() : "");

        payStartMap.put("currency", currency);
        payStartMap.put("revenue", revenue);

        // The int step is sent as a string, so step 2 is sent as "2".
        payStartMap.put("step", String.valueOf(step));//支付流程步骤
        payStartMap.put("type", type);//支付方式类型
        payStartMap.put("orderid", orderId);
        payStartMap.put("itemid", itemId);
        // The item count is always the Integer 1, since the caller cannot pass a quantity.
        payStartMap.put("itemnum", 1);

        sendDataFlush(CommonPartyInit.mContext, Event_Pay_Start, payStartMap);
    }

    /*
     *支付成功
     */
    public static void postPaySuccess(String revenue, String currency, String orderId, int type, String itemId) {

        Map<String, Object> paySuccessParams = new HashMap<>();
        paySuccessParams.put("orderid", orderId);
        // The int type is sent as a string, for example 3 becomes "3".
        paySuccessParams.put("type", type + "");

        GameRoleBean gameStartRoleDO = UserInfoOperateUtil.getGameRoleInfo();
        paySuccessParams.put("roleid", gameStartRoleDO != null ? gameStartRoleDO.getRoleid() : "");
        paySuccessParams.put("rolename", gameStartRoleDO != null ? gameStartRoleDO.getRolename() : "");
        paySuccessParams.put("serverid", gameStartRoleDO != null ? gameStartRoleDO.getServerid() : "");

        paySuccessParams.put("currency", currency);
        paySuccessParams.put("revenue", revenue);
        // The revenue string is sent under both "revenue" and "value".
        paySuccessParams.put("value", revenue);

        paySuccessParams.put("itemid", itemId);
        paySuccessParams.put("itemnum", 1);

        // Uses a literal event name instead of one of the class constants.
        sendDataFlush(CommonPartyInit.mContext, "af_purchase", paySuccessParams);

        // 每次充值成功后计数加一
        UserInfoOperateUtil.savePayCount();

        // With no logged-in user, no first-pay or third-pay event is sent, though the count has
        // already been updated.
        LoginInfoBean loginUserDO = UserInfoOperateUtil.getLoginUserInfo();

        if (loginUserDO != null) {
            PayCountBean payCountBean = UserInfoOperateUtil.getAccountPayCount(loginUserDO.getUser_id());// 是否充值第三次
            // A count of exactly 3 sends postPay3Times and a count of exactly 1 sends
            // postFirstPay. Any other count, or a null PayCountBean, adds nothing, so neither
            // extra event repeats for counts above 3.
            if (null != payCountBean && payCountBean.getCount() == 3) {
                postPay3Times();
            } else if (payCountBean != null && payCountBean.getCount() == 1) {// 是否初次充值
                postFirstPay(orderId, currency, revenue, itemId, type);
            }
        }

    }
    /*
    *发货成功
    */
    public static void postSendSuccess(String orderId) {

        // Sends the same literal event name as postPaySuccess but carries only the order id and
        // the role fields, with no revenue, currency or item.
        Map<String, Object> paySuccessParams = new HashMap<>();
        paySuccessParams.put("orderid", orderId);


        GameRoleBean gameStartRoleDO = UserInfoOperateUtil.getGameRoleInfo();
        paySuccessParams.put("roleid", gameStartRoleDO != null ? gameStartRoleDO.getRoleid() : "");
        paySuccessParams.put("rolename", gameStartRoleDO != null ? gameStartRoleDO.getRolename() : "");
        paySuccessParams.put("serverid", gameStartRoleDO != null ? gameStartRoleDO.getServerid() : "");

        sendDataFlush(CommonPartyInit.mContext, "af_purchase", paySuccessParams);
    }

    /*
     *支付失败
     */
    public static void postPayFaild(String revenue, String currency, String orderId, int type, String itemId, String errorMsg) {

        Map<String, Object> payFailParams = new HashMap<>();
        payFailParams.put("orderid", orderId);
        payFailParams.put("type", type + "");
        // The caller's error message is sent under the key "status".
        payFailParams.put("status", errorMsg);

        GameRoleBean gameStartRoleDO = UserInfoOperateUtil.getGameRoleInfo();
        payFailParams.put("roleid", gameStartRoleDO != null ? gameStartRoleDO.getRoleid() : "");
        payFailParams.put("rolename", gameStartRoleDO != null ? gameStartRoleDO.getRolename() : "");
        payFailParams.put("serverid", gameStartRoleDO != null ? gameStartRoleDO.getServerid() : "");

        payFailParams.put("currency", currency);
        payFailParams.put("revenue", revenue);
        payFailParams.put("itemid", itemId);
        payFailParams.put("itemnum", 1);

        sendDataFlush(CommonPartyInit.mContext, Event_Pay_Faild, payFailParams);
    }

    /*
     *开始消耗(货币消耗流程)
     */
    public static void postStartConsume(String orderId, String currency, String revenue) {

        Map<String, Object> countParams = new HashMap<>();
        countParams.put("orderid", orderId);
        countParams.put("currency", currency);
        countParams.put("revenue", revenue);
        // A new SimpleDateFormat is built on each call, so no formatter instance is shared between
        // threads. The pattern gives year, month, day, hours, minutes, seconds and milliseconds
        // with literal Chinese characters, in the device's default time zone.
        countParams.put("actiontime", new SimpleDateFormat("yyyy年MM月dd日：HH:mm:ss-SSS(毫秒)").format(new Date(System.currentTimeMillis())));
        GameRoleBean gameStartRoleDO = UserInfoOperateUtil.getGameRoleInfo();

        countParams.put("roleid", gameStartRoleDO != null ? gameStartRoleDO.getRoleid() : "");
        countParams.put("rolename", gameStartRoleDO != null ? gameStartRoleDO.getRolename() : "");
        countParams.put("serverid", gameStartRoleDO != null ? gameStartRoleDO.getServerid() : "");

        sendDataFlush(CommonPartyInit.mContext, Event_Start_Consume, countParams);

    }

    /*
    * 内购消耗成功
    */
    public static void postConsumeSuccess(String orderId, String currency, String revenue) {

        // Same fields and timestamp pattern as postStartConsume; only the event name differs.
        Map<String, Object> consumeMap = new HashMap<>();
        consumeMap.put("orderid", orderId);
        consumeMap.put("currency", currency);
        consumeMap.put("revenue", revenue);
        consumeMap.put("actiontime", new SimpleDateFormat("yyyy年MM月dd日：HH:mm:ss-SSS(毫秒)").format(new Date(System.currentTimeMillis())));
        GameRoleBean gameStartRoleDO = UserInfoOperateUtil.getGameRoleInfo();

        consumeMap.put("roleid", gameStartRoleDO != null ? gameStartRoleDO.getRoleid() : "");
        consumeMap.put("rolename", gameStartRoleDO != null ? gameStartRoleDO.getRolename() : "");
        consumeMap.put("serverid", gameStartRoleDO != null ? gameStartRoleDO.getServerid() : "");

        sendDataFlush(CommonPartyInit.mContext, Event_Consume_Success, consumeMap);
    }

    /*
     *消耗失败
     */
    public static void postConsumeFaild(String orderId, String currency, String revenue) {

        // Same fields and timestamp pattern as postConsumeSuccess, sent under the consume-failed
        // event name.
        Map<String, Object> consumeMap = new HashMap<>();
        consumeMap.put("orderid", orderId);
        consumeMap.put("currency", currency);
        consumeMap.put("revenue", revenue);
        consumeMap.put("actiontime", new SimpleDateFormat("yyyy年MM月dd日：HH:mm:ss-SSS(毫秒)").format(new Date(System.currentTimeMillis())));
        GameRoleBean gameStartRoleDO = UserInfoOperateUtil.getGameRoleInfo();

        consumeMap.put("roleid", gameStartRoleDO != null ? gameStartRoleDO.getRoleid() : "");
        consumeMap.put("rolename", gameStartRoleDO != null ? gameStartRoleDO.getRolename() : "");
        consumeMap.put("serverid", gameStartRoleDO != null ? gameStartRoleDO.getServerid() : "");

        sendDataFlush(CommonPartyInit.mContext, Event_Consume_Faild, consumeMap);
    }

    /*
     *内购页关闭
     */
    public static void postPageClose() {

        // Carries only the timestamp and the stored role fields, with no order data.
        Map<String, Object> pageCloseMap = new HashMap<>();
        pageCloseMap.put("actiontime", new SimpleDateFormat("yyyy年MM月dd日：HH:mm:ss-SSS(毫秒)").format(new Date(System.currentTimeMillis())));
        GameRoleBean gameStartRoleDO = UserInfoOperateUtil.getGameRoleInfo();

        pageCloseMap.put("roleid", gameStartRoleDO != null ? gameStartRoleDO.getRoleid() : "");
        pageCloseMap.put("rolename", gameStartRoleDO != null ? gameStartRoleDO.getRolename() : "");
        pageCloseMap.put("serverid", gameStartRoleDO != null ? gameStartRoleDO.getServerid() : "");

        sendDataFlush(CommonPartyInit.mContext, Event_Close_Page, pageCloseMap);
    }

    /*
     *找回密码
     */
    public static void postFindPwd(int type) {

        Map<String, Object> findPwd = new HashMap<>();
        // The type goes in as an Integer, unlike the pay events that convert type to a string.
        findPwd.put("type", type);

        sendDataFlush(CommonPartyInit.mContext, EVENT_FIND_PWD, findPwd);
    }

    /*
     *支付取消打点
     */
    public static void postPayCancel(String revenue, String currency, int type, String orderId, String itemId) {

        Map<String, Object> checkOutMap = new HashMap<>();
        // The parameter order here is revenue, currency, type, orderId, itemId, which differs from
        // postPaySuccess and postPayFaild, so callers must check argument positions.
        checkOutMap.put("revenue", revenue);
        checkOutMap.put("currency", currency);
        checkOutMap.put("type", type + "");
        checkOutMap.put("orderid", orderId);

        GameRoleBean gameRoleBean = UserInfoOperateUtil.getGameRoleInfo();
        checkOutMap.put("roleid", gameRoleBean != null ? gameRoleBean.getRoleid() : "");
        checkOutMap.put("rolename", gameRoleBean != null ? gameRoleBean.getRolename() : "");
        checkOutMap.put("serverid", gameRoleBean != null ? gameRoleBean.getServerid() : "");

        checkOutMap.put("itemid", itemId);
        checkOutMap.put("itemnum", 1);

        sendDataFlush(CommonPartyInit.mContext, Event_Pay_Cancel, checkOutMap);

    }


    /*
     *大球图标点击事件上報
     */
    public static void postClickBall() {

        final HashMap<String, Object> properties = new HashMap<>();
        sendDataFlush(CommonPartyInit.mContext, Event_Click_Ball, properties);
    }

    /*
     *初次充值
     */
    public static void postFirstPay(String orderId, String currency, String revenue, String itemId, int type) {

        // Called by postPaySuccess when the pay count reads 1, but it is public and sends no
        // matter what the count is.
        Map<String, Object> firstPay = new HashMap<>();

        GameRoleBean gameStartRoleDO = UserInfoOperateUtil.getGameRoleInfo();
        firstPay.put("roleid", gameStartRoleDO != null ? gameStartRoleDO.getRoleid() : "");
        firstPay.put("rolename", gameStartRoleDO != null ? gameStartRoleDO.getRolename() : "");
        firstPay.put("serverid", gameStartRoleDO != null ? gameStartRoleDO.getServerid() : "");

        firstPay.put("currency", currency);
        firstPay.put("revenue", revenue);
        // Type is stored as an Integer here, while postPaySuccess sends the same value as a
        // string.
        firstPay.put("type", type);

        firstPay.put("orderid", orderId);
        firstPay.put("itemid", itemId);
        firstPay.put("itemnum", 1);

        sendDataFlush(CommonPartyInit.mContext, Event_Pay_First, firstPay);
    }

    /*
     *充值三次
     */
    public static void postPay3Times() {

        // Called by postPaySuccess when the pay count reads 3; "code" is always the string "3".
        Map<String, Object> post3Times = new HashMap<>();

        post3Times.put("code", "3");
        GameRoleBean gameStartRoleDO = UserInfoOperateUtil.getGameRoleInfo();
        post3Times.put("roleid", gameStartRoleDO != null ? gameStartRoleDO.getRoleid() : "");
        post3Times.put("rolename", gameStartRoleDO != null ? gameStartRoleDO.getRolename() : "");
        post3Times.put("serverid", gameStartRoleDO != null ? gameStartRoleDO.getServerid() : "");

        sendDataFlush(CommonPartyInit.mContext, Event_Pay_3_Times, post3Times);
    }

    /*---------------------提供给游戏那边的接口------------------*/
    public static void sendGameEvent(String eventId, HashMap<String, Object> map) {

        // A null map is replaced so sendDataFlush never receives null properties.
        if (map == null) {
            map = new HashMap<>();
        }

        // The event is sent before the role is saved, so a failure below does not stop the report.
        sendDataFlush(CommonPartyInit.mContext, eventId, map);
        // Only the createrole and rolelogin names trigger saving, so games sending these events
        // must include roleid, rolename and serverid keys.
        if (EVENT_CREATE_ROLE.equals(eventId) || EVENT_ROLE_LOGIN.equals(eventId)) {//创建角色和角色登录需要保存游戏角色信息
            GameRoleBean gameRoleBean = new GameRoleBean();
            // A missing key makes get return null and toString throw a NullPointerException, which
            // leaves the role unsaved after the event was already sent.
            gameRoleBean.setRoleid(map.get("roleid").toString());
            gameRoleBean.setRolename(map.get("rolename").toString());
            gameRoleBean.setServerid(map.get("serverid").toString());

            UserInfoOperateUtil.saveGameRoleInfo(gameRoleBean);
        }
    }

    /**
     * Event names passed to sendDataFlush; only the heartbeat name is public.
     */
    private static final String Event_Pay_First = "firstpay";
    public static final String EVENT_HEART_BEAT = "heartbeat";
    private static final String EVENT_START_APP = "start_app";


    /*
     * 发送在线/心跳上報
     */
    public static void sendHeartBeat() {
        // The server report through ReportPresenter is made only when a server id is held in
        // UserInfoOperateUtil.SERVERID. An empty or null id skips it.
        if (!TextUtils.isEmpty( UserInfoOperateUtil.SERVERID)) {
            HashMap<String, String> contentMap = new HashMap<>();
            contentMap.put("server_id", UserInfoOperateUtil.SERVERID);
            new ReportPresenter().heartBeat(contentMap);

        }
        // The analytics heartbeat is sent every time, even when the server id, role id or role
        // name are empty or null.
        HashMap<String, Object> contentMap = new HashMap<>();
        contentMap.put("serverid", UserInfoOperateUtil.SERVERID);
        contentMap.put("roleid", UserInfoOperateUtil.ROLEID);
        contentMap.put("rolename", UserInfoOperateUtil.ROLENAME);
        sendDataFlush(CommonPartyInit.mContext, EVENT_HEART_BEAT, contentMap);
    }


    /**
     * diffTime is sent unchanged as a Long under "pagestaytime"; postEventEnterBackground does the
     * same under its own event name.
     */
    public static void postEventEnterFront(long diffTime) {
        final HashMap<String, Object> properties = new HashMap<>();
        properties.put("pagestaytime", diffTime);
        sendDataFlush(CommonPartyInit.mContext, Event_Enter_Front, properties);
    }

    public static void postEventEnterBackground(long diffTime) {
        final HashMap<String, Object> properties = new HashMap<>();
        properties.put("pagestaytime", diffTime);
        sendDataFlush(CommonPartyInit.mContext, Event_Enter_Background, properties);
    }

    private static final String EVENT_APP_LIST = "applist";
    private static final String EVENT_LV2 = "LV2";
    private static final String EVENT_ACTIVATION_LOGIN = "activation_login";
    private static final String Event_Register = "register";
    private static final String EVENT_CREATE_ROLE = "createrole";
    private static final String EVENT_ROLE_LOGIN = "rolelogin";
    private static final String Event_Start_Consume = "startconsume";
    private static final String Event_Consume_Success = "ecommerce_purchase";
    private static final String Event_Consume_Faild = "consumefaild";
    private static final String Event_Close_Page = "closepage";
    private static final String Event_Login = "login";
    private static final String Event_Logout = "logout";
    private static final String Event_Pay_Start = "startpay";
    private static final String Event_Pay_Cancel = "cancelpay";
    private static final String Event_Pay_Faild = "payfail";
    private static final String Event_Sdk_Activation = "dupgrade";
    private static final String Event_Click_Ball = "clickball";
    private static final String Event_App_Activation = "activation";
    private static final String EVENT_HOT_START = "hotstart";
    private static final String EVENT_HOT_END = "hotend";
    private static final String EVENT_APP_ERROR = "apperror";
    private static final String Event_Pay_3_Times = "pay3times";
    private static final String EVENT_FIND_PWD = "findword";
    private static final String EVENT_GET_GIFT = "getgift";
    private static final String EVENT_UPACCOUNT = "upaccount";
    private static final String Event_Enter_Front = "enterfront";
    private static final String Event_Enter_Background = "enterbackground";

    public static void startApp() {
        HashMap<String, Object> props = new HashMap<>();
        sendDataFlush(CommonPartyInit.mContext, EVENT_START_APP, props);
    }

    public static void activation_login() {
        HashMap<String, Object> props = new HashMap<>();
        sendDataFlush(CommonPartyInit.mContext, EVENT_ACTIVATION_LOGIN, props);
    }

    /**
     * The argument itself is used as the event name, with no properties, so each distinct string
     * reports as a separate event.
     */
    public static void remote_config(String success) {
        HashMap<String, Object> props = new HashMap<>();
        sendDataFlush(CommonPartyInit.mContext, success, props);
    }



}
