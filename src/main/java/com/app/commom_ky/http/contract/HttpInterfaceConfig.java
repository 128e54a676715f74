/*
 * Resolves HttpHelperTag values to request URLs through three static lookups, each serving its own
 * set of tags. getHttpApiUrl delegates to the HttpContract singleton, so its results follow the
 * current base URL and language. The id overload serves only the feedback-detail tag.
 * getHttpApiUrlForPay combines a caller-given payment host with fixed paths. Each lookup returns
 * "" rather than null for a tag it does not handle, so callers should test for an empty string.
 */
package com.app.commom_ky.http.contract;

public class HttpInterfaceConfig {

    /**
     * Has no default branch, so every tag without a case leaves urlStr at "". This covers the
     * feedback-detail tag and the payment-only tags. A null tag throws NullPointerException at the
     * switch.
     */
    public static String getHttpApiUrl(HttpHelperTag tag) {
        String urlStr = "";
        // Each case fetches the singleton again, so the URL reflects whatever initCountry and
        // setBASE_URL set most recently.
        switch (tag) {
            case Http_Tag_Sdk_Init:
                urlStr = HttpContract.getInstance().SDK_CONFIG();
                break;
            case Http_Tag_App_Info:
                // Here this tag yields the full app-update URL, while getHttpApiUrlForPay returns
                // the bare pay host for the same tag, so the result depends on which lookup is
                // called.
                urlStr = HttpContract.getInstance().APP_UPDATE_INFO();
                break;
            case Http_Tag_Create_Role:
                urlStr = HttpContract.getInstance().CREATE_ROLE();
                break;
            case Http_Tag_Pay_Success:
                urlStr = HttpContract.getInstance().PAY_SUCCESS();
                break;
            case Http_Tag_Heart_Beat:
                urlStr = HttpContract.getInstance().HEARTBEAT();
                break;
            case Http_Tag_Pay_Info:
                // This tag maps to the product-info path, whereas Http_Tag_Pay_Type_Info maps to
                // PAY_TYPE_SUPPORT, which shares its path with SDK_PAY_CONFIG.
                urlStr = HttpContract.getInstance().SDK_PAY_INFO();
                break;
            case Http_Tag_User_Login:
                urlStr = HttpContract.getInstance().USER_LOGIN();
                break;
            case Http_Tag_Third_Login:
                urlStr = HttpContract.getInstance().THIRD_LOGIN();
                break;
            case Http_Tag_User_Register:
                urlStr = HttpContract.getInstance().USER_REGISTER();
                break;
            case Http_Tag_User_Quick_Login:
                urlStr = HttpContract.getInstance().USER_QUICK_LOGIN();
                break;
            case Http_Tag_User_Second_Login:
                urlStr = HttpContract.getInstance().USER_SECOND_LOGIN();
                break;
            case Http_Tag_Phone_Get_Verify_Code:
                urlStr = HttpContract.getInstance().PHONE_GET_VERIFY_CODE();
                break;
            case Http_Tag_Email_Get_Verify_Code:
                urlStr = HttpContract.getInstance().EMAIL_GET_VERIFY_CODE();
                break;
            case Http_Tag_Phone_Bind:
                urlStr = HttpContract.getInstance().PHONE_BINDING();
                break;
            case Http_Tag_User_Account_Bind:
                urlStr = HttpContract.getInstance().USER_ACCOUNT_BINDING();
                break;
            case Http_Tag_User_Account_Bind_Upgrade:
                urlStr = HttpContract.getInstance().USER_ACCOUNT_BINDING_UPGRAD();
                break;
            case Http_Tag_User_Mobile_Bind:
                urlStr = HttpContract.getInstance().USER_MOBILE_BINDING();
                break;
            case Http_Tag_User_Password_Email:
                urlStr = HttpContract.getInstance().USER_PASSWORD_SET_EMAIL();
                break;
            case Http_Tag_User_Password_Phone:
                urlStr = HttpContract.getInstance().USER_PASSWORD_SET_PHONE();
                break;
            case Http_Tag_User_Password_Old_Pwd:
                urlStr = HttpContract.getInstance().USER_PASSWORD_SET_OLD_PWD();
                break;
            case HTTP_Tag_Check_Mobile_Exist:
                urlStr = HttpContract.getInstance().PHONE_CHECK_EXIST();
                break;
            case Http_Tag_User_Info_Detail:
                urlStr = HttpContract.getInstance().USER_INFO();
                break;
            case Http_Tag_LogOut:
                urlStr = HttpContract.getInstance().LOG_OUT();
                break;
            case Http_Tag_Set_Pwd:
                urlStr = HttpContract.getInstance().SET_PHONE_PWD();
                break;
            case Http_Tag_DO_PAY:
                urlStr = HttpContract.getInstance().H5_DO_PAY();
                break;
            case Http_Tag_Get_ModuleList:
                urlStr = HttpContract.getInstance().GET_MODULE_LIST();
                break;
            case Http_Tag_Get_TypeList:
                urlStr = HttpContract.getInstance().GET_TYPE_LIST();
                break;
            case Http_Tag_Post_FeedBack:
                urlStr = HttpContract.getInstance().POST_FEED_BACK();
                break;
            case Http_Tag_Check_FeedBack:
                urlStr = HttpContract.getInstance().CHECK_FEED_BACK_LIST();
                break;
            case Http_Tag_Email_Bind_Info:
                urlStr = HttpContract.getInstance().EMAIAL_BINDING_INFO();
                break;
            case Http_Tag_Check_Pwd:
                urlStr = HttpContract.getInstance().CHECK_CURRENT_PWD();
                break;
            case Http_Tag_Check_Email_Verify_Code:
                urlStr = HttpContract.getInstance().CHECK_EMAIL_VERIFY_CODE();
                break;
            case Http_Tag_Check_Phone_Verify_Code:
                urlStr = HttpContract.getInstance().CHECK_PHONE_VERIFY_CODE();
                break;
            case Http_Tag_Account_Bind_Third:
                urlStr = HttpContract.getInstance().ACCOUNT_BIND_THIRD();
                break;
            case Http_Tag_Account_Bind_Third_Upgrade:
                urlStr = HttpContract.getInstance().ACCOUNT_BIND_THIRD_UPGRADE();
                break;
            case Http_Tag_Pay_Type_Info:
                urlStr = HttpContract.getInstance().PAY_TYPE_SUPPORT();
                break;
            case Http_Tag_Citation_Create:
                urlStr = HttpContract.getInstance().CITATION_CREATE();
                break;
            case Http_Tag_Citation_Login:
                urlStr = HttpContract.getInstance().CITATION_LOGIN();
                break;
        }
        return urlStr;
    }

    public static String getHttpApiUrl(HttpHelperTag tag, String id) {
        String urlStr = "";
        switch (tag) {
            case Http_Tag_FeedBack_Detail:
                urlStr = HttpContract.getInstance().CHECK_FEED_BACK_LIST() + "/" + id;
                break;
            default:
                urlStr = "";
        }
        return urlStr;
    }

    /**
     * Ignores BASE_URL and LANG entirely. Each appended path starts with "/", so payHost is
     * expected without a trailing slash. For example, payHost "H" with Http_Tag_Notify_Mycard
     * gives "H/payget/mycardmgnotify".
     */
    public static String getHttpApiUrlForPay(HttpHelperTag tag,String payHost) {
        String urlStr = "";
        switch (tag) {
            // these tags use the pay host unchanged
            case Http_Tag_App_Info:
            case Htt_Tag_Check_Consume_Order:
            case Htt_Tag_Send_Order:
            case Http_Tag_Do_Get_Order:
                // No HttpContract path is appended for these four tags, including PAY_DO_ORDER and
                // PAY_CHECK_CONSUME_ORDER.
                urlStr = payHost;
                break;
            case Http_Tag_Do_Get_mycard_Order:
                urlStr = payHost + HttpContract.getInstance().PAY_DO_MYCARD_ORDER();
                break;
            case Http_Tag_Notify_Mycard:
                urlStr = payHost + HttpContract.getInstance().PAY_DO_MYCARD_NOTIFY();
                break;
            case Http_Tag_Do_Get_Razer_order:
                urlStr = payHost + HttpContract.getInstance().PAY_DO_RAZER_ORDER();
                break;
            // Reached by every general tag, such as login or feedback, so asking this lookup for a
            // non-payment URL returns "".
            default:
                urlStr = "";
        }
        return urlStr;
    }




    /**
     * A new constant resolves only once a case for it is added to whichever lookup should serve
     * it; until then every lookup returns "" for it.
     */
    public enum HttpHelperTag {
        Http_Tag_Sdk_Init,
        Http_Tag_Create_Role,
        Http_Tag_Pay_Success,
        Http_Tag_Heart_Beat,
        Http_Tag_Pay_Info,
        Http_Tag_Pay_Type_Info,
        Http_Tag_App_Info,
        Http_Tag_User_Login,
        Http_Tag_Citation_Create,
        Http_Tag_Citation_Login,
        Http_Tag_User_Register,
        Http_Tag_User_Quick_Login,
        Http_Tag_Third_Login,
        Http_Tag_User_Second_Login,
        Http_Tag_Phone_Get_Verify_Code,
        Http_Tag_Email_Get_Verify_Code,
        Http_Tag_Phone_Bind,
        Http_Tag_Set_Pwd,
        Http_Tag_User_Account_Bind,
        Http_Tag_User_Account_Bind_Upgrade,
        Http_Tag_User_Mobile_Bind,
        Http_Tag_User_Password_Email,
        Http_Tag_User_Password_Phone,
        Http_Tag_User_Password_Old_Pwd,
        HTTP_Tag_Check_Mobile_Exist,
        Http_Tag_User_Info_Detail,
        Http_Tag_LogOut,
        Http_Tag_DO_PAY,
        Http_Tag_Get_ModuleList,
        Http_Tag_Get_TypeList,
        Http_Tag_Post_FeedBack,
        Http_Tag_Check_FeedBack,
        /**
         * Resolved only by the two-argument getHttpApiUrl overload that takes an id.
         */
        Http_Tag_FeedBack_Detail,
        Http_Tag_Email_Bind_Info,
        Http_Tag_Check_Pwd,
        Http_Tag_Check_Phone_Verify_Code,
        Http_Tag_Check_Email_Verify_Code,
        Http_Tag_Account_Bind_Third,
        Http_Tag_Account_Bind_Third_Upgrade,
        /**
         * This constant and the five after it are resolved only by getHttpApiUrlForPay; the
         * general lookup returns "" for all six.
         */
        Htt_Tag_Check_Consume_Order,
        Htt_Tag_Send_Order,
        Http_Tag_Do_Get_Order,
        Http_Tag_Do_Get_mycard_Order,
        Http_Tag_Notify_Mycard,
        Http_Tag_Do_Get_Razer_order
    }
}
