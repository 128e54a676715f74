/*
 * Reads app and package metadata through CommonPartyInit.mContext and reads server-pushed SDK
 * configuration from AppSharedPreferences. That configuration covers pay-channel flags, feature
 * switches, protocol texts, third-party login ids, a notice object and the list of supported login
 * types. CommonPartyInit.mContext must be set before the context-based getters are used. The
 * notice getters each parse the stored notice JSON again and fall back to "" or 0 when the notice
 * or its mobile section is absent. saveSupportLoginType keeps only a fixed set of login types, and
 * getSupportLoginType returns that filtered list.
 */
package com.app.commom_ky.utils.config;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.app.commom_ky.CommonPartyInit;
import com.app.commom_ky.entity.config.SDKConfigBean.NoticeBean;
import com.app.commom_ky.entity.config.SDKConfigBean.SupportLoginBean;
import com.app.commom_ky.entity.user.LoginInfoBean;
import com.app.commom_ky.shared.AppSharedPreferences;
import com.app.commom_ky.shared.UserSharedPreferences;
import com.app.commom_ky.utils.AppPhoneMgr;
import com.app.commom_ky.utils.MetaUtils;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class SDKSetUtils {

    /**
     * labelRes is 0 when the app label is a literal string rather than a resource. getString then
     * throws Resources.NotFoundException, which is caught here, and the method returns "".
     */
    public static String getAppName(){
        try {
            PackageManager pm  = CommonPartyInit.mContext.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(CommonPartyInit.mContext.getPackageName(),0);
            int stringId = packageInfo.applicationInfo.labelRes;
            return CommonPartyInit.mContext.getResources().getString(stringId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  "";
    }

    /**
     * Any failure, including a null context, is caught and gives "".
     */
    public static String getPackageName(){
        PackageManager pm;
        try {
            pm = CommonPartyInit.mContext.getPackageManager();
            PackageInfo packageInfo  = pm.getPackageInfo(CommonPartyInit.mContext.getPackageName(),0);
            return packageInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getAppVersion(){
        return AppPhoneMgr.getInstance().getAppVerName(CommonPartyInit.mContext);
    }

    public static int getAppVersionCode() {
        return AppPhoneMgr.getInstance().getAppVersionCode(CommonPartyInit.mContext);
    }

    public static String getAppId(){
        return MetaUtils.getAppID(CommonPartyInit.mContext);
    }

    public static String getQdCode(){
        return MetaUtils.getQdCode(CommonPartyInit.mContext);
    }

    /**
     * Reads the same "ky_token" key that UserInfoOperateUtil writes, but through the one-argument
     * getString without an explicit default.
     */
    public static String getToken(){
        return UserSharedPreferences.getString("ky_token");
    }

    public static String getMacAddress(){
        return AppPhoneMgr.getInstance().getMacAddress(CommonPartyInit.mContext);
    }

    /**
     * Both pay flags default to false, so a channel stays hidden until the configuration has been
     * saved.
     */
    public static boolean isWxPayShow(){
        return AppSharedPreferences.getBoolean("ky_sdk_pay_wx_show",false);
    }

    public static boolean isAlipayShow(){
        return AppSharedPreferences.getBoolean("ky_sdk_pay_alipay_show",false);
    }

    /**
     * The three switch getters return the string "off" when no value has been stored.
     */
    public static String getBindMobileSwitch(){
        return AppSharedPreferences.getString("ky_sdk_switch_bind_mobile","off");
    }

    public static String getUpgradeSwitch(){
        return AppSharedPreferences.getString("ky_sdk_switch_upgrade_account","off");
    }
    public static String getSetPwdSwitch(){
        return AppSharedPreferences.getString("ky_sdk_switch_set_pwd","off");
    }

    /**
     * A null notice leaves the previous stored notice in place.
     */
    public static void saveNotice(NoticeBean noticeBean){
        if(noticeBean!=null) {
            AppSharedPreferences.saveString("ky_sdk_notice_info", new Gson().toJson(noticeBean));
        }
    }

    public static String getUserPrivacyProtocol(){
        return AppSharedPreferences.getString("KY_USER_PRIVATE_PROTOCOL","");
    }

    public static String getUserProtocol(){
        return AppSharedPreferences.getString("KY_USER_PROTOCOL","");
    }

    /**
     * Returns null for an empty string or for JSON that does not parse. Every notice getter below
     * relies on this null to choose its default.
     */
    public static NoticeBean getNotice(){
        NoticeBean noticeBean;
        String notice = AppSharedPreferences.getString("ky_sdk_notice_info","");
        if(notice.isEmpty()){
            noticeBean = null;
        }else{
            try{
                noticeBean = new Gson().fromJson(notice,NoticeBean.class);
            }catch (Throwable e){
                noticeBean = null;
            }
        }
        return noticeBean;
    }

    /**
     * Each notice getter checks both the notice and its mobile section before reading, and returns
     * "" for text or 0 for enable flags otherwise.
     */
    public static String getLoginAuthNameHint(){
        NoticeBean noticeBean = getNotice();
        if(noticeBean!=null && noticeBean.getMobile() != null){
            return noticeBean.getMobile().getRealname_notice_text();
        }
        return "";
    }

    public static String getPayAuthNameHint(){
        NoticeBean noticeBean = getNotice();
        if(noticeBean!=null && noticeBean.getMobile() != null){
            return noticeBean.getMobile().getRealname_normal_notice_text();
        }
        return "";
    }

    /**
     * An int flag taken from the notice's mobile section, or 0 when the notice or that section is
     * missing.
     */
    public static int getLoginNoticeEnable(){
        NoticeBean noticeBean = getNotice();
        if(noticeBean!=null && noticeBean.getMobile() != null){
            return noticeBean.getMobile().getLogin_notice_enable();
        }
        return 0;
    }

    public static String getBindMobileNoticeText(){
        NoticeBean noticeBean = getNotice();
        if(noticeBean!=null && noticeBean.getMobile() != null){
            return noticeBean.getMobile().getLogin_notice_text();
        }
        return "";
    }

    public static String getUpgradeAccountNoticeText(){
        NoticeBean noticeBean = getNotice();
        if(noticeBean!=null && noticeBean.getMobile() != null){
            return noticeBean.getMobile().getUpgradeaccount_notice_text();
        }
        return "";
    }

    public static String getGoogleAppId(){
        return AppSharedPreferences.getString("ky_sdk_google_appid");
    }

    public static String getGoogleCallBack(){
        return AppSharedPreferences.getString("ky_sdk_google_callback");
    }

    public static String getLineCallBack(){
        return AppSharedPreferences.getString("ky_sdk_line_callback");
    }

    public static String getFacebookAppId(){
        return AppSharedPreferences.getString("ky_facebook_qq_appid");
    }

    public static String getFacebookCallBack(){
        return AppSharedPreferences.getString("ky_facebook_wechat_callback");
    }

    /**
     * Reads the suspension enable flag from the mobile section, with 0 as the default when either
     * level is missing.
     */
    public static int getSuspensionNoticeEnable(){
        NoticeBean noticeBean = getNotice();
        if(noticeBean!=null && noticeBean.getMobile() != null){
            return noticeBean.getMobile().getSuspension_notice_enable();
        }
        return 0;
    }

    public static String getSuspensionNoticeText(){
        NoticeBean noticeBean = getNotice();
        if(noticeBean!=null && noticeBean.getMobile() != null){
            return noticeBean.getMobile().getSuspension_notice_text();
        }
        return "";
    }

    /**
     * Reads the suspension notice URL from the mobile section, and returns "" when either level is
     * missing.
     */
    public static String getSuspensionNoticeUrl(){
        NoticeBean noticeBean = getNotice();
        if(noticeBean!=null && noticeBean.getMobile() != null){
            return noticeBean.getMobile().getSuspension_notice_url();
        }
        return "";
    }

    public static String getSetPasswordNoticeText(){
        NoticeBean noticeBean = getNotice();
        if(noticeBean!=null && noticeBean.getMobile() != null){
            return noticeBean.getMobile().getSet_password_notice_text();
        }
        return "";
    }


    public static String getScreenOrientation(){
        return AppSharedPreferences.getString("ky_screen_orientation");
    }

    /**
     * A null list leaves the stored value unchanged. Otherwise the stored list is replaced by the
     * filtered one, in the original order.
     */
    public static void saveSupportLoginType(List<SupportLoginBean> supportLoginTypes){
        if(supportLoginTypes!=null){
            //过滤不支持的登录方式
            List<SupportLoginBean> supportLoginBeans = new ArrayList<>();
            for (SupportLoginBean bean :supportLoginTypes) {
                // Whitelist of seven type strings. For example, an input of account, wechat and
                // google stores only account and google.
                if(bean.getType().equals("account") ||
                        bean.getType().equals("naver") ||
                        bean.getType().equals("google") ||
                        bean.getType().equals("twitter") ||
                        bean.getType().equals("facebook") ||
                        bean.getType().equals("citation") ||
                        bean.getType().equals("line")){
                    supportLoginBeans.add(bean);
                }
            }
            AppSharedPreferences.saveString("ky_support_login_type",new Gson().toJson(supportLoginBeans));
        }
    }

    /**
     * Returns null when nothing is stored or when parsing throws anything.
     */
    public static List<SupportLoginBean> getSupportLoginType(){
        List<SupportLoginBean> list;
        String json = AppSharedPreferences.getString("ky_support_login_type","");
        if(json.isEmpty()){
            list = null;
        }else{
            try{
                Gson gson = new Gson();
                list =  gson.fromJson(json,new TypeToken<List<SupportLoginBean>>() {}.getType());
            }catch (Throwable e){
                list = null;
            }
        }
        return list;
    }

    public static String getIpAddress(){
        return  AppPhoneMgr.getInstance().getIP(CommonPartyInit.mContext);
    }

    /**
     * Height comes first, so a screen 1920 high and 1080 wide gives "1920*1080".
     */
    public static String getScreenRatio(){
        StringBuilder builder = new StringBuilder();
        builder.append(AppPhoneMgr.getInstance().getPhoneHeight(CommonPartyInit.mContext)).append("*").append(AppPhoneMgr.getInstance().getPhoneWidth(CommonPartyInit.mContext));
        return builder.toString();
    }

    public static String getClientId(){
        return AppSharedPreferences.getString("ky_client_id");
    }

    public static String getGameId(){
        return AppSharedPreferences.getString("ky_game_id");
    }

    /**
     * Gives the stored login user id, or "" when no login info is stored or it cannot be parsed.
     */
    public static String getOpenUid(){
        LoginInfoBean userInfoBean = UserInfoOperateUtil.getLoginUserInfo();
        if(userInfoBean == null){
            return "";
        }
        return userInfoBean.getUser_id();
    }

    public static void saveFloatBallPosition(String json){
        AppSharedPreferences.saveString("ky_float_ball_position",json);
    }

    public static String getFloatBallPosition(){
        return AppSharedPreferences.getString("ky_float_ball_position");
    }

    /**
     * Also set to true by UserInfoOperateUtil.loginSuccess on every successful login.
     */
    public static void setAutoLogin(boolean autoLogin){
        AppSharedPreferences.saveBoolean("ky_auto_login",autoLogin);
    }

    /**
     * Defaults to false when no value has been saved.
     */
    public static boolean getAutoLogin(){
        return AppSharedPreferences.getBoolean("ky_auto_login",false);
    }

    /**
     * Both pay getters return "" when the key has not been saved.
     */
    public static String getPayResourceId(){
        return AppSharedPreferences.getString("KY_PAY_RESOURCE_ID","");
    }

    public static String getPayUrl(){
        return AppSharedPreferences.getString("KY_PAY_BASE_URL","");
    }

}
