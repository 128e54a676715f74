/*
 * Keeps the signed-in account's state in UserSharedPreferences as JSON strings: the session token,
 * the login info, the user detail, the last game role, per-user failed-login records, per-account
 * pay request counts and the guest device id. A login or account change writes the token and then
 * rewrites the whole LoginInfoBean. Later edits read the stored LoginInfoBean, change fields and
 * save it back, and do nothing when none is stored. A cleared key is set to an empty string, and
 * every reader here treats an empty string as "nothing stored".
 */
package com.app.commom_ky.utils.account;

import android.text.TextUtils;

import com.app.commom_ky.CommonPartyInit;
import com.app.commom_ky.dana.SDKDanaClient;
import com.app.commom_ky.entity.login.ErrorLoginBean;
import com.app.commom_ky.entity.login.LoginBean;
import com.app.commom_ky.entity.pay.PayCountBean;
import com.app.commom_ky.entity.user.GameRoleBean;
import com.app.commom_ky.entity.user.LoginInfoBean;
import com.app.commom_ky.entity.user.UserInfoDetailBean;
import com.app.commom_ky.shared.UserSharedPreferences;
import com.app.commom_ky.utils.KyLog;
import com.app.commom_ky.utils.config.SDKSetUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class UserInfoOperateUtil {

    /**
     * Public mutable role context shared across the SDK; nothing in this class assigns or reads
     * these three fields.
     */
    public static String SERVERID;//服务器id
    public static String ROLEID;//角色id
    public static String ROLENAME;//角色名

    /**
     * Kept in memory only and never persisted, so it is false again after every process restart.
     */
    private static boolean isHasNewMsg;

    public static boolean isIsHasNewMsg() {
        return isHasNewMsg;
    }

    public static void setIsHasNewMsg(boolean hasNewMsg) {
        isHasNewMsg = hasNewMsg;
    }

    /**
     * Marks the process as logged in and turns auto-login on. It then stores the token and passes
     * the user id to SDKDanaClient.initLogin. Last, it copies the LoginBean into a new
     * LoginInfoBean and persists that as JSON, replacing any earlier login info. A null bean is
     * ignored and leaves all state unchanged.
     */
    public static void loginSuccess(LoginBean bean){
        if(bean==null){
            return;
        }
        CommonPartyInit.isLoginSuccess = true;
        SDKSetUtils.setAutoLogin(true);
        saveToken(bean.getToken());
        SDKDanaClient.initLogin(bean.getUser_id());
        LoginInfoBean loginInfoBean = new LoginInfoBean();
        loginInfoBean.syncLogin(bean);
        saveLoginUserInfo(loginInfoBean);
    }

    public static String getToken(){
         return UserSharedPreferences.getString("ky_token","");
    }

    private static void saveToken(String token){
        UserSharedPreferences.saveString("ky_token",token);
    }

    /**
     * 用户修改密码成功后，更新token
     */
    public static void resetPwdSuccess(String loginCode,String token){
        // An empty token keeps the stored one. The login code is written even when it is empty or
        // null.
        if(!TextUtils.isEmpty(token)){
            saveToken(token);
        }
        LoginInfoBean loginInfoBean = getLoginUserInfo();
        if(loginInfoBean!=null){
            loginInfoBean.setLogin_code(loginCode);
            if(!TextUtils.isEmpty(token)) {
                loginInfoBean.setToken(token);
            }
            saveLoginUserInfo(loginInfoBean);
        }
    }

    public static void saveUserDetail(UserInfoDetailBean userInfoDetailBean){
        if(userInfoDetailBean == null){
            return;
        }
        UserSharedPreferences.saveString("ky_user_info_detail_json",new Gson().toJson(userInfoDetailBean));
    }

    private static void deleteUserDetail(){
        UserSharedPreferences.saveString("ky_user_info_detail_json","");
    }

    /**
     * Returns null both when nothing is stored and when the JSON fails to parse, because Throwable
     * is caught. Callers cannot tell these two cases apart.
     */
    public static LoginInfoBean getLoginUserInfo(){
        String json = UserSharedPreferences.getString("ky_login_user_info_json", "");
        LoginInfoBean userInfoBean;
        if(TextUtils.isEmpty(json)) {
            userInfoBean = null;
        }else{
            try {
                userInfoBean = new Gson().fromJson(json, LoginInfoBean.class);
            }catch (Throwable e){
                userInfoBean = null;
            }
        }
        return userInfoBean;
    }

    public static boolean isUpgrade(){
        LoginInfoBean loginInfoBean = getLoginUserInfo();
        if(loginInfoBean!=null)
        {
            // Only an upgraded value of exactly 0 gives true, and a missing login record gives
            // false.
            if(loginInfoBean.getUpgraded() == 0)
            {
                return true;
            }else{
                return false;
            }
        }
        return false;
    }

    private static void deleteLoginUserInfo(){
        UserSharedPreferences.saveString("ky_login_user_info_json","");
    }

    public static void bindPhone(String phone) {
        LoginInfoBean loginInfoBean = getLoginUserInfo();
        if (loginInfoBean != null) {
            loginInfoBean.setBind_mobile(phone);
            saveLoginUserInfo(loginInfoBean);
        }
    }

    /**
     * Unlike resetPwdSuccess, the token is saved only when login info already exists, and it is
     * written even if it is empty.
     */
    public static void findPwd(String token, String accessToken, String loginCode) {
        LoginInfoBean loginInfoBean = getLoginUserInfo();
        if (loginInfoBean != null) {
            saveToken(token);
            loginInfoBean.setToken(token);
            loginInfoBean.setAccess_token(accessToken);
            loginInfoBean.setLogin_code(loginCode);
            saveLoginUserInfo(loginInfoBean);
        }
    }

    public static void upgradeAccount(LoginBean loginBean){
        if(loginBean!=null){
            // The old detail and login info are cleared first so nothing from the previous account
            // survives. loginSuccess then writes fresh login info and saves the token again.
            deleteLoginUser();
            saveToken(loginBean.getToken());
            loginSuccess(loginBean);
        }
    }

    /**
     * 更新login_code
     * */
    public static void updateLoginCode(String login_code){
        LoginInfoBean loginInfoBean = getLoginUserInfo();
        if(loginInfoBean!=null){
            loginInfoBean.setLogin_code(login_code);
            UserInfoOperateUtil.saveLoginUserInfo(loginInfoBean);
        }
    }

    public static void updateSetPwd(String login_code,String token){
        LoginInfoBean loginInfoBean = getLoginUserInfo();
        if(loginInfoBean!=null){
            loginInfoBean.setLogin_code(login_code);
            loginInfoBean.setToken(token);
            saveToken(token);
            saveLoginUserInfo(loginInfoBean);
        }
    }

    private static void saveLoginUserInfo(LoginInfoBean userInfoBean){
        if(userInfoBean == null){
            return;
        }
        UserSharedPreferences.saveString("ky_login_user_info_json",new Gson().toJson(userInfoBean));
    }

    /**
     * 登录错误记录（sp）
     * */
    public static void saveErrorLoginCountHistory(ErrorLoginBean errorLoginBean){
        // Maintains a list of ErrorLoginBean in which each entry, by ErrorLoginBean's equality,
        // appears once, with the most recently saved entry moved to the end.
        List<ErrorLoginBean> result;
        String json = UserSharedPreferences.getString("ky_error_account_login_json", "");
        if(TextUtils.isEmpty(json)){
            result = new ArrayList<>();
            result.add(errorLoginBean);
            UserSharedPreferences.saveString("ky_error_account_login_json",new Gson().toJson(result));
        }else{
            try{
                Gson gson = new Gson();
                result = gson.fromJson(json, new TypeToken<List<ErrorLoginBean>>() {}.getType());
                // List.contains and remove go through ErrorLoginBean.equals. An equal entry is
                // therefore dropped and the new object is appended, so its current field values
                // replace the old ones.
                if(!result.contains(errorLoginBean)){
                    result.add(errorLoginBean);
                }else{
                    result.remove(errorLoginBean);
                    result.add(errorLoginBean);
                }
                UserSharedPreferences.saveString("ky_error_account_login_json",new Gson().toJson(result));
            }catch (JsonSyntaxException e){
                KyLog.e("ex:"+e.getCause().toString());
            }
        }
    }


    /**
     * 记录账号支付请求次数
     * */
    public static void savePayCount() {
        // Keeps one PayCountBean per user id and raises the current user's count by one on each
        // call. Nothing is recorded when no login info is stored.
        List<PayCountBean> result;
        String json = UserSharedPreferences.getString("ky_account_pay_count_json", "");
        if (TextUtils.isEmpty(json)) {
            if (getLoginUserInfo() != null) {
                PayCountBean payCountBean = new PayCountBean();
                payCountBean.setAccount(getLoginUserInfo().getUser_id());
                payCountBean.setCount(1);
                result = new ArrayList<>();
                result.add(payCountBean);
                UserSharedPreferences.saveString("ky_account_pay_count_json", new Gson().toJson(result));
            }
        } else {
            if (getLoginUserInfo() != null) {
                try {
                    Gson gson = new Gson();
                    result = gson.fromJson(json, new TypeToken<List<PayCountBean>>() {
                    }.getType());
                    // A probe bean holding only the account is used for contains, so the lookup
                    // depends on how PayCountBean.equals compares.
                    PayCountBean payCountBean = new PayCountBean();
                    payCountBean.setAccount(getLoginUserInfo().getUser_id());
                    if (!result.contains(payCountBean)) {
                        payCountBean.setCount(1);
                    } else {
                        // The stored count is read again through getAccountPayCount, which parses
                        // the same JSON a second time. For example, a stored count of 2 gives a
                        // new bean with count 3, and the old entry is removed so only the new one
                        // is appended at the end.
                        PayCountBean historyPayCount= getAccountPayCount(payCountBean.getAccount());
                        if (historyPayCount!= null) {
                            payCountBean.setCount(historyPayCount.getCount() + 1);
                        }
                        result.remove(historyPayCount);
                    }
                    result.add(payCountBean);
                    UserSharedPreferences.saveString("ky_account_pay_count_json", new Gson().toJson(result));
                } catch (JsonSyntaxException e) {
                    KyLog.e("ex:" + e.getCause().toString());
                }
            }
        }
    }

    /**
     * Linear scan matching on account with TextUtils.equals, so a null account only matches a
     * stored null. Returns the first match, or null when nothing is stored or the JSON does not
     * parse.
     */
    public static  PayCountBean getAccountPayCount(String account) {
        String json = UserSharedPreferences.getString("ky_account_pay_count_json", "");
        PayCountBean payCountBean = null;
        if (TextUtils.isEmpty(json)) {
            return payCountBean;
        } else {
            try {
                Gson gson = new Gson();
                List<PayCountBean> result = gson.fromJson(json, new TypeToken<List<PayCountBean>>() {
                }.getType());
                for (PayCountBean bean : result) {
                    if (TextUtils.equals(bean.getAccount(), account)) {
                        payCountBean = bean;
                        break;
                    }
                }
            } catch (JsonSyntaxException e) {
                KyLog.e("ex:" + e.getCause().toString());
                return payCountBean;
            }
            return payCountBean;
        }
    }

    /**
     * 更新输入次数对应图形验证码显示状态
     * */
    public static void updateErrorLoginBean(String userName){
        // Clears the captcha flag for one user by rewriting that user's record through
        // saveErrorLoginCountHistory, which also moves it to the end of the list. An unknown user
        // is ignored.
        ErrorLoginBean errorLoginBean = getErrorLoginBean(userName);
        if(errorLoginBean!=null) {
            errorLoginBean.setShow_validate(0);
            saveErrorLoginCountHistory(errorLoginBean);
        }
    }

    /**
     * Returns the first record whose userName equals the argument, or null when the list is empty,
     * has no match or fails to parse.
     */
    public static ErrorLoginBean getErrorLoginBean(String userName) {
        String json = UserSharedPreferences.getString("ky_error_account_login_json", "");
        ErrorLoginBean errorLoginBean = null;
        if(TextUtils.isEmpty(json)){
            return errorLoginBean;
        }else{
            try{
                Gson gson = new Gson();
                List<ErrorLoginBean> result = gson.fromJson(json,new TypeToken<List<ErrorLoginBean>>() {}.getType());
                for (ErrorLoginBean bean:result) {
                    if(TextUtils.equals(bean.getUserName(),userName)){
                        errorLoginBean = bean;
                        break;
                    }
                }
            }catch (JsonSyntaxException e){
                KyLog.e("ex:"+e.getCause().toString());
                return errorLoginBean;
            }
            return errorLoginBean;
        }
    }

    /**
     * Clears only the detail and login-info keys. The token, game role, error history and pay
     * counts stay stored.
     */
    public static void deleteLoginUser(){
        deleteUserDetail();
        deleteLoginUserInfo();
    }

    public static void saveQuickLoginEquip(String equip){
        // Empty ids are never stored, so getAppEquip cannot persist an empty value.
        if(!TextUtils.isEmpty(equip)){
            UserSharedPreferences.saveString("ky_quick_login_equip",equip);
        }
    }

    /**
     * 获取游客默认的账号设备号
     * */
    public static String getAppEquip(){
        // Created once with Udid.getNewUniqueId and persisted. Every later call returns the same
        // id until the key is cleared.
        String equip = UserSharedPreferences.getString("ky_quick_login_equip","");
        if(TextUtils.isEmpty(equip)){
            equip = Udid.getNewUniqueId();
            saveQuickLoginEquip(equip);
        }
        return equip;
    }


    /**
     * 保存游戏角色
     * */
    public static void saveGameRoleInfo(GameRoleBean gameRoleBean){
        if(gameRoleBean == null){
            return;
        }
        // Only the last role saved is kept, because each call overwrites the single key.
        UserSharedPreferences.saveString("ky_login_game_info_json",new Gson().toJson(gameRoleBean));
    }

    /**
     * 获取游戏角色
     * */
    public static GameRoleBean getGameRoleInfo(){
        // Returns null when nothing is stored or when parsing throws anything.
        String json = UserSharedPreferences.getString("ky_login_game_info_json", "");
        GameRoleBean gameRoleBean;
        if(TextUtils.isEmpty(json)) {
            gameRoleBean = null;
        }else{
            try {
                gameRoleBean = new Gson().fromJson(json, GameRoleBean.class);
            }catch (Throwable e){
                gameRoleBean = null;
            }
        }
        return gameRoleBean;
    }


}
