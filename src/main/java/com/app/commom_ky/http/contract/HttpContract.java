/*
 * Builds the request URLs for an SDK's account, config, feedback and payment endpoints from one
 * shared instance. Each endpoint method appends a fixed path to a prefix made of the base URL and
 * a language segment. setBASE_URL can replace the base URL, and initCountry derives the language
 * segment from a string resource. The prefix is read on every call, so both setters must run
 * before URLs are fetched; a URL fetched earlier keeps the old prefix. The last five methods
 * return bare paths with no prefix, for a caller to join to a payment host.
 */
package com.app.commom_ky.http.contract;

import android.content.Context;

public class HttpContract  {

    /**
     * Declared volatile so that a thread reading a non-null value in the unlocked check of
     * getInstance also sees the finished constructor's writes.
     */
    private static volatile HttpContract instnce;

    private HttpContract() {
    }

    /**
     * Uses double-checked locking. The outer null check skips locking once the instance exists.
     * The inner check stops two threads that both saw null from each building an instance.
     */
    public static HttpContract getInstance() {
        if (instnce == null) {
            synchronized (HttpContract.class) {
                if (instnce == null) {
                    instnce = new HttpContract();
                }
            }
        }
        return instnce;
    }

    /**
     * Every endpoint path below starts with "/", so a base URL ending in "/" would produce "//" in
     * every URL.
     */
    private String BASE_URL = "https://api.sdk.example";

    /**
     * Stays empty until initCountry runs, so URLs fetched before that carry no language segment;
     * afterwards it holds "/" plus the mapped code, or "/" alone for an unlisted code.
     */
    private String LANG = "";

    public String initCountry(Context context) {
        // The resource is looked up by name at runtime, so the host app has to define a string
        // named ky_country_code. If it doesn't, getIdentifier yields 0 and getString throws
        // Resources.NotFoundException.
        int resId = context.getResources().getIdentifier("ky_country_code", "string", context.getPackageName());
        String countryCode = context.getString(resId);
        String country;
        switch (countryCode) {
            case "+86":
                country = "zh_cn";
                break;
            case "+852":
            case "+886":
            case "+853":
                country = "cht";
                break;
            case "+81":
                country = "jpn";
                break;
            case "+82":
                country = "kor";
                break;
            case "+83":
                country = "en";
                break;
            default:
                country = "";
        }
        // Overwrites any earlier segment on each call; the returned code lacks the leading slash
        // that LANG carries.
        LANG = "/" + country;
        return country;
    }

    /**
     * Replaces only the host part and leaves LANG as it is, so this and initCountry may be called
     * in either order.
     */
    public void setBASE_URL(String baseUrl) {
        BASE_URL = baseUrl;
    }

    private String getBaseUrl() {
        return BASE_URL + LANG;
    }

    public String SDK_CONFIG() {
        return getBaseUrl() + "/sdk/config/sdkInit";
    }

    public String CREATE_ROLE() {
        return getBaseUrl() + "/sdk/account/area";
    }

    public String PAY_SUCCESS() {
        return getBaseUrl() + "/manage/order/updateIsRoll";
    }

    public String HEARTBEAT() {
        return getBaseUrl() + "/sdk/account/heart";
    }

    public String SDK_PAY_CONFIG() {
        return getBaseUrl() + "/sdk/config/pay";
    }

    public String SDK_PAY_INFO() {
        return getBaseUrl() + "/sdk/config/getProductInfo";
    }

    public String APP_UPDATE_INFO(){
        return getBaseUrl() + "/sdk/config/appIteration";
    }

    public String USER_LOGIN() {
        return getBaseUrl() + "/sdk/account/loginAccount";
    }

    public String USER_REGISTER() {
        return getBaseUrl() + "/sdk/account/regAccount";
    }

    public String THIRD_LOGIN() {
        return getBaseUrl() + "/third/authorize";
    }

    public String USER_QUICK_LOGIN() {
        return getBaseUrl() + "/sdk/guest/login";
    }

    public String USER_SECOND_LOGIN() {
        return getBaseUrl() + "/sdk/account/loginCode";
    }

    public String PHONE_GET_VERIFY_CODE() {
        return getBaseUrl() + "/sdk/account/code";
    }

    public String EMAIL_GET_VERIFY_CODE() {
        return getBaseUrl() + "/sdk/email/sendCode";
    }

    public String PHONE_BINDING() {
        return getBaseUrl() + "/sdk/account/bindMobile";
    }

    public String USER_ACCOUNT_BINDING_UPGRAD(){
        return getBaseUrl() + "/sdk/guest/upgradeToAccount";
    }

    public String USER_ACCOUNT_BINDING() {
        return getBaseUrl() + "/sdk/account/bindAccount";
    }

    public String USER_MOBILE_BINDING(){
        return getBaseUrl() + "/sdk/guest/upgradeToMobile";
    }

    public String USER_PASSWORD_SET_EMAIL() {
        return getBaseUrl() + "/sdk/account/findPassByEmail";
    }

    public String USER_PASSWORD_SET_PHONE() {
        return getBaseUrl() + "/sdk/account/findPassByMobile";
    }

    public String USER_PASSWORD_SET_OLD_PWD() {
        return getBaseUrl() + "/sdk/account/updatePassByOld";
    }

    public String PHONE_CHECK_EXIST(){
        return getBaseUrl() + "/sdk/account/checkAccountExist";
    }

    public String USER_INFO() {
        return getBaseUrl() + "/sdk/account/userInfo";
    }

    public String LOG_OUT() {
        return getBaseUrl() + "/sdk/account/logout";
    }

    public String EMAIAL_BINDING_INFO() {
        return getBaseUrl() + "/sdk/account/bindInfo";
    }

    public String SET_PHONE_PWD() {
        return getBaseUrl() + "/sdk/account/createPass";
    }

    public String QUERY_PAY_RESULT() {
        return getBaseUrl() + "/pay/getResult";
    }

    public String H5_DO_PAY() {
        return getBaseUrl() + "/pay/doPay";
    }

    public String GET_MODULE_LIST() {
        return getBaseUrl() + "/sdk/config/moduleList";
    }

    public String GET_TYPE_LIST() {
        return getBaseUrl() + "/sdk/feedback/type";
    }

    public String POST_FEED_BACK() {
        return getBaseUrl() + "/sdk/account/postFeedback";
    }

    /**
     * Also used by getHttpApiUrl(tag, id), which appends "/" and an id to this URL.
     */
    public String CHECK_FEED_BACK_LIST() {
        return getBaseUrl() + "/sdk/account/feedback";
    }

    public String CHECK_CURRENT_PWD() {
        return getBaseUrl() + "/sdk/account/checkPass";
    }

    public String CHECK_PHONE_VERIFY_CODE() {
        return getBaseUrl() + "/sdk/account/checkCode";
    }

    public String CHECK_EMAIL_VERIFY_CODE() {
        return getBaseUrl() + "/sdk/email/checkCode";
    }

    public String ACCOUNT_BIND_THIRD(){
        return getBaseUrl()+"/sdk/account/bindThirdAccount";
    }
    public String ACCOUNT_BIND_THIRD_UPGRADE(){
        return getBaseUrl()+"/sdk/guest/upgradeToThirdAccount";
    }
    /**
     * Yields the same URL as SDK_PAY_CONFIG.
     */
    public String PAY_TYPE_SUPPORT(){
        return getBaseUrl()+"/sdk/config/pay";
    }
    public String CITATION_CREATE(){
        return getBaseUrl()+"/sdk/account/CreateCitation";
    }
    public String CITATION_LOGIN(){
        return getBaseUrl()+"/sdk/account/LoginCitationAccount";
    }


    /**
     * Unlike every method above, these ignore BASE_URL and LANG, so the caller has to prepend a
     * host.
     */
    public String PAY_CHECK_CONSUME_ORDER(){
        return "/?action=googleplayvickynotify";
    }
    public String PAY_DO_ORDER(){
        return "/?action=googleplayvicky";
    }
    public String PAY_DO_MYCARD_ORDER(){
        return "/payget/mycardmgmobile";
    }

    public String PAY_DO_RAZER_ORDER(){
        return "/paypost/razermgcreate";
    }
    public String PAY_DO_MYCARD_NOTIFY(){
        return "/payget/mycardmgnotify";
    }

}
