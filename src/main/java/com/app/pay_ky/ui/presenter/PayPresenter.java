/*
 * Builds signed payment requests for Google Play, OneStore and Samsung purchases and sends each
 * one through AppCompatRepository.doGetForPay, with this presenter receiving the result. Call
 * initOrderInfo, initResourceId and initBaseUrl before any request, because request building and
 * afParams read those fields. A successful order-creation response stores the returned notify URL.
 * The OneStore and Samsung calls that follow use that URL as their endpoint, so they depend on a
 * prior successful order. Results come back by tag to onLoadDataSuccess or loadDataFail, which
 * hide the loading view and report to the PayView.
 */
package com.app.pay_ky.ui.presenter;

import android.os.Build;
import android.util.Log;

import com.app.commom_ky.CommonPartyInit;
import com.app.commom_ky.base.mvp.BasePresenter;
import com.app.commom_ky.config.ReportPresenter;
import com.app.commom_ky.entity.AppCompatOperateBean;
import com.app.commom_ky.entity.BaseApiResponse;
import com.app.commom_ky.http.AppCompatRepository;
import com.app.commom_ky.http.contract.HttpInterfaceConfig;
import com.app.commom_ky.shared.AppSharedPreferences;
import com.app.commom_ky.utils.AppPhoneMgr;
import com.app.commom_ky.utils.DeviceInfo;
import com.app.commom_ky.utils.MD5Utils;
import com.app.commom_ky.utils.NetworkUtils;
import com.app.commom_ky.utils.UrlEncodeUtil;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.commom_ky.utils.config.SDKSetUtils;
import com.app.pay_ky.entity.OrderPayInfo;
import com.app.pay_ky.entity.PayOrderInfo;
import com.app.pay_ky.ui.view.PayView;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

public class PayPresenter extends BasePresenter<PayView> {

    /**
     * Set by initOrderInfo. Its fields fill every order-creation request, and afParams reads its
     * Google pay id, so a request sent while this is null throws a NullPointerException.
     */
    private OrderPayInfo mOrderPayInfo;
    private String mResourceId;
    /**
     * Endpoint for order creation and for the two Google send and check requests.
     */
    private String mBaseUrl;

    /**
     * Notify URL from the latest successful order-creation response. It stays null until then, and
     * the OneStore and Samsung check methods report failure instead of sending.
     */
    private  String notifyUrl;

    // Google支付二次校验秘钥
    private static final String GOOGLE_CHECK_PAY_KEY = "GOOGLE_CHECK_PAY_KEY_PLACEHOLDER";
    // OneStore支付秘钥
    private static final String ONESTORE_CHECK_PAY_KEY = "ONESTORE_CHECK_PAY_KEY_PLACEHOLDER";

    // 三星支付二次校验秘钥
    private static final String SAMSUNG_CHECK_PAY_KEY = "SAMSUNG_CHECK_PAY_KEY_PLACEHOLDER";


    public PayPresenter(PayView mvpView) {
        super(mvpView);
    }


    public void initOrderInfo(OrderPayInfo orderPayInfo) {
        mOrderPayInfo = orderPayInfo;
    }

    public void initResourceId(String resourceId) {
        mResourceId = resourceId;
    }

    public void initBaseUrl(String url) {
        mBaseUrl = url;
    }

    /**
     * 发送GooGle自己服务器，校验订单时候消耗了
     */
    public void doSendToGooogle(String mOrderId,String purchasedToken,String signature,String guGoodOrderId){

        // Sent with action googleplayvickynotify and version v2. The dypre value repeats the
        // literal that is mixed into the signature below.
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("resource_id",mResourceId);
        hashMap.put("app_id",SDKSetUtils.getAppId());
        hashMap.put("package_name", AppPhoneMgr.getInstance().
                getPackageName(CommonPartyInit.mContext));
        hashMap.put("purchaseData",purchasedToken);
        hashMap.put("signatureData",signature);
        hashMap.put("order_id",mOrderId);
        hashMap.put("google_orderid",guGoodOrderId);
        hashMap.put("dypre","liupre");

        // The sign is the MD5 of purchase token, signature, order id, the literal liupre, Google
        // order id and the Google check key, joined with no separators. For example, token t,
        // signature s, order o and Google order g hash "tsoliupreg" followed by the key. Changing
        // the order or the parts changes the digest.
        StringBuffer sb = new StringBuffer();
        sb.append(purchasedToken);
        sb.append(signature);
        sb.append(mOrderId);
        sb.append("liupre");
        sb.append(guGoodOrderId);
        sb.append(GOOGLE_CHECK_PAY_KEY);
        String mdStr = sb.toString();
        String sign = MD5Utils.MD5(mdStr);
        hashMap.put("sign",sign);
        hashMap.put("action", "googleplayvickynotify");
        hashMap.put("version", "v2");

        // af type 1. The response is tagged Htt_Tag_Send_Order, so on success it only hides the
        // loading view and logs the code and message.
        afParams(hashMap, "1");
        new AppCompatRepository().<AppCompatOperateBean>doGetForPay(hashMap,HttpInterfaceConfig.
                HttpHelperTag.Htt_Tag_Send_Order,mBaseUrl,AppCompatOperateBean.class,this);
    }

    /**
     * Google 检查订单是否消耗
     */
    public void doCheckGooglePayOrder(String mOrderId,String purchasedToken,String signature) {
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("resource_id",mResourceId);
        hashMap.put("app_id",SDKSetUtils.getAppId());
        hashMap.put("package_name", AppPhoneMgr.getInstance().
                getPackageName(CommonPartyInit.mContext));
        hashMap.put("purchaseData",purchasedToken);
        hashMap.put("signatureData",signature);
        hashMap.put("order_id",mOrderId);

        // Same scheme as doSendToGooogle without the literal and the Google order id: MD5 of
        // token, signature, order id and the key.
        StringBuffer sb = new StringBuffer();
        sb.append(purchasedToken);
        sb.append(signature);
        sb.append(mOrderId);
        sb.append(GOOGLE_CHECK_PAY_KEY);
        String mdStr = sb.toString();
        String sign = MD5Utils.MD5(mdStr);
        hashMap.put("sign",sign);

        hashMap.put("action", "googleplayvickynotify");
        hashMap.put("version", "v2");

        afParams(hashMap, "1");
        // Tagged as a consume check. Success clears the saved PAY_ORDER_CONTENT_INFO and passes
        // the response code to onQueryUnConsumeOrderResult. Failure passes the failure code
        // instead.
        new AppCompatRepository().<AppCompatOperateBean>doGetForPay(hashMap,HttpInterfaceConfig.
                HttpHelperTag.Htt_Tag_Check_Consume_Order,mBaseUrl,AppCompatOperateBean.class,this);
    }

    /**
     * get Google Play Pay Info
     */
    public void doGooglePay() {
        // Order-creation request built entirely from the stored order info, the resource id and
        // device data.
        HashMap<String, String> params = new HashMap<>();
        params.put("app_key", SDKSetUtils.getAppId());
        params.put("resource_id", mResourceId);
        params.put("product_id", mOrderPayInfo.getProduct_id());
        params.put("product_name", mOrderPayInfo.getProduct_name());
        params.put("pay_rmb", mOrderPayInfo.getPay_amount());
        params.put("app_callback_url", mOrderPayInfo.getNotify_url());
        params.put("app_name", mOrderPayInfo.getApp_name());
        params.put("app_user_name", mOrderPayInfo.getRole_name());
        params.put("openuid", mOrderPayInfo.getOpenuid());
        params.put("uid", mOrderPayInfo.getRole_id());
        params.put("sid", mOrderPayInfo.getServer_id());
        params.put("app_order_id", mOrderPayInfo.getApp_order_id());
        params.put("imei", UserInfoOperateUtil.getAppEquip());
        params.put("app_extra1", mOrderPayInfo.getApp_extra1());
        params.put("app_extra2", mOrderPayInfo.getApp_extra2());
        params.put("package_name", AppPhoneMgr.getInstance().getPackageName(CommonPartyInit.mContext));
        params.put("device_type", "android");
        // The sign is computed over the map as it stands here. callback_url and action are added
        // afterwards, so they are not in the map at signing time; moving those puts above this
        // line changes what is signed.
        params.put("sign", MD5Utils.getPaySignInfo(params));
        // Read from the KY_PAY_SERVER_URL shared preference. A missing value is sent as whatever
        // AppSharedPreferences returns.
        params.put("callback_url", AppSharedPreferences.getString("KY_PAY_SERVER_URL"));
        params.put("action", "googleplayvicky");
        // Handled under Http_Tag_Do_Get_Order. A success with code 0 or 4 stores notifyUrl for
        // later calls.
        new AppCompatRepository().<PayOrderInfo>doGetForPay(params, HttpInterfaceConfig.HttpHelperTag.Http_Tag_Do_Get_Order,
                mBaseUrl, PayOrderInfo.class, this);
    }

    /**
     * Same request as doGooglePay, except the product id comes from the argument and a gift flag
     * is added. Every other field still comes from mOrderPayInfo.
     */
    public void doRewardGooglePay(String productId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("app_key", SDKSetUtils.getAppId());
        params.put("resource_id", mResourceId);
        params.put("product_id", productId);

        params.put("product_name", mOrderPayInfo.getProduct_name());
        // Put before the sign is computed, so the flag is in the map at signing time.
        params.put("flag", "gift");
        params.put("pay_rmb", mOrderPayInfo.getPay_amount());
        params.put("app_callback_url", mOrderPayInfo.getNotify_url());
        params.put("app_name", mOrderPayInfo.getApp_name());
        params.put("app_user_name", mOrderPayInfo.getRole_name());
        params.put("openuid", mOrderPayInfo.getOpenuid());
        params.put("uid", mOrderPayInfo.getRole_id());
        params.put("sid", mOrderPayInfo.getServer_id());
        params.put("app_order_id", mOrderPayInfo.getApp_order_id());
        params.put("imei", UserInfoOperateUtil.getAppEquip());
        params.put("app_extra1", mOrderPayInfo.getApp_extra1());
        params.put("app_extra2", mOrderPayInfo.getApp_extra2());
        params.put("package_name", AppPhoneMgr.getInstance().getPackageName(CommonPartyInit.mContext));
        params.put("device_type", "android");
        params.put("sign", MD5Utils.getPaySignInfo(params));
        params.put("callback_url", AppSharedPreferences.getString("KY_PAY_SERVER_URL"));
        params.put("action", "googleplayvicky");
        new AppCompatRepository().<PayOrderInfo>doGetForPay(params, HttpInterfaceConfig.HttpHelperTag.Http_Tag_Do_Get_Order,
                mBaseUrl, PayOrderInfo.class, this);
    }

    /**
     * OnStore pay
     */
    public void doOneStorePay() {
        HashMap<String, String> params = new HashMap<>();
        params.put("app_key", SDKSetUtils.getAppId());
        params.put("resource_id", mResourceId);
        params.put("product_id", mOrderPayInfo.getProduct_id());
        params.put("product_name", mOrderPayInfo.getProduct_name());
        params.put("pay_rmb", mOrderPayInfo.getPay_amount());
        params.put("app_callback_url", mOrderPayInfo.getNotify_url());
        params.put("app_name", mOrderPayInfo.getApp_name());
        params.put("app_user_name", mOrderPayInfo.getRole_name());
        params.put("openuid", mOrderPayInfo.getOpenuid());
        params.put("uid", mOrderPayInfo.getRole_id());
        params.put("sid", mOrderPayInfo.getServer_id());
        params.put("app_order_id", mOrderPayInfo.getApp_order_id());
        params.put("imei", UserInfoOperateUtil.getAppEquip());
        params.put("app_extra1", mOrderPayInfo.getApp_extra1());
        params.put("app_extra2", mOrderPayInfo.getApp_extra2());
        params.put("package_name", AppPhoneMgr.getInstance().getPackageName(CommonPartyInit.mContext));
        params.put("device_type", "android");
        params.put("sign", MD5Utils.getPaySignInfo(params));
        params.put("callback_url", AppSharedPreferences.getString("KY_PAY_SERVER_URL"));
        // The fields and signing match doGooglePay; only the action value differs.
        params.put("action", "onestoremg");
        // Shown before the request. Both result handlers dismiss it for this tag.
        getMvpView().showLoadingView();
        new AppCompatRepository().<PayOrderInfo>doGetForPay(params, HttpInterfaceConfig.HttpHelperTag.Http_Tag_Do_Get_Order,
                mBaseUrl, PayOrderInfo.class, this);
    }

    /**
     * OnStore check pay order result
     */
    public void checkOneStorePayOrder(String orderId, String purchaseId,
                                      String productId,String packageName) {
        // Without a notify URL from a successful order creation, this reports failure and sends
        // nothing. An empty string is treated the same as null.
        if (notifyUrl == null || notifyUrl.isEmpty()) {
            getMvpView().onPayOrderFailure("Get order faild");
            return;
        }
        getMvpView().showLoadingView();

        HashMap<String, String> params = new HashMap<>();
        params.put("purchaseId", purchaseId);
        params.put("productId", productId);
        params.put("packageName", packageName);
        params.put("order_id", orderId);
        params.put("resource_id", mResourceId);

        // The sign is the MD5 of order id, resource id, purchase id, package name, product id and
        // the OneStore key, in that order. StringBuffer appends a null argument as the text
        // "null".
        StringBuffer sb = new StringBuffer();
        sb.append(orderId);
        sb.append(mResourceId);
        sb.append(purchaseId);
        sb.append(packageName);
        sb.append(productId);
        sb.append(ONESTORE_CHECK_PAY_KEY);
        String md5Str = sb.toString();
        String sign = MD5Utils.MD5(md5Str);

        params.put("sign", sign);
        // af type 3. The request goes to notifyUrl rather than mBaseUrl and is tagged as a consume
        // check.
        afParams(params, "3");
        new AppCompatRepository().<AppCompatOperateBean>doGetForPay(params, HttpInterfaceConfig.HttpHelperTag.
                Htt_Tag_Check_Consume_Order, notifyUrl, AppCompatOperateBean.class, this);
    }

    /**
     * Samsung pay
     */
    public void doSamsungPay(){
        HashMap<String, String> params = new HashMap<>();
        params.put("app_key", SDKSetUtils.getAppId());
        params.put("resource_id", mResourceId);
        params.put("product_id", mOrderPayInfo.getProduct_id());
        params.put("product_name", mOrderPayInfo.getProduct_name());
        params.put("pay_rmb", mOrderPayInfo.getPay_amount());
        params.put("app_callback_url", mOrderPayInfo.getNotify_url());
        params.put("app_name", mOrderPayInfo.getApp_name());
        params.put("app_user_name", mOrderPayInfo.getRole_name());
        params.put("openuid", mOrderPayInfo.getOpenuid());
        params.put("uid", mOrderPayInfo.getRole_id());
        params.put("sid", mOrderPayInfo.getServer_id());
        params.put("app_order_id", mOrderPayInfo.getApp_order_id());
        params.put("imei", UserInfoOperateUtil.getAppEquip());
        params.put("app_extra1", mOrderPayInfo.getApp_extra1());
        params.put("app_extra2", mOrderPayInfo.getApp_extra2());
        params.put("package_name", AppPhoneMgr.getInstance().getPackageName(CommonPartyInit.mContext));
        params.put("device_type", "android");
        params.put("sign", MD5Utils.getPaySignInfo(params));
        params.put("callback_url", AppSharedPreferences.getString("KY_PAY_SERVER_URL"));
        // Apart from the action value, this matches doOneStorePay, including showing the loading
        // view before sending.
        params.put("action", "sumsungmg");
        getMvpView().showLoadingView();
        new AppCompatRepository().<PayOrderInfo>doGetForPay(params, HttpInterfaceConfig.HttpHelperTag.Http_Tag_Do_Get_Order,
                mBaseUrl, PayOrderInfo.class, this);
    }

    /**
     * send Samsung pay order info  to mg server
     */
    public void doSendToSamsung(String purchaseId, String orderId){
        getMvpView().showLoadingView();
        HashMap<String, String> params = new HashMap<>();
        params.put("purchaseId", purchaseId);
        params.put("order_id", orderId);
        // The sign covers only the purchase id plus the Samsung key. The order id is sent but not
        // signed.
        StringBuffer sb = new StringBuffer();
        sb.append(purchaseId);
        sb.append(SAMSUNG_CHECK_PAY_KEY);
        String md5Str = sb.toString();
        String sign = MD5Utils.MD5(md5Str);
        params.put("sign", sign);
        // af type 4. Sent to notifyUrl under Htt_Tag_Send_Order, so success only hides the loading
        // view and logs.
        afParams(params, "4");
        new AppCompatRepository().<AppCompatOperateBean>doGetForPay(params, HttpInterfaceConfig.HttpHelperTag.
                Htt_Tag_Send_Order, notifyUrl, AppCompatOperateBean.class, this);
    }

    /**
     * Samsung check pay order result
     */
    public void checkSamsungPayOrder( String purchaseId, String orderId) {
        // Same notify URL guard as checkOneStorePayOrder.
        if (notifyUrl == null || notifyUrl.isEmpty()) {
            getMvpView().onPayOrderFailure("Get order faild");
            return;
        }
        getMvpView().showLoadingView();

        HashMap<String, String> params = new HashMap<>();
        params.put("purchaseId", purchaseId);
        params.put("order_id", orderId);
        // Same signature as doSendToSamsung. Only the tag differs, which routes the result to
        // onQueryUnConsumeOrderResult.
        StringBuffer sb = new StringBuffer();
        sb.append(purchaseId);
        sb.append(SAMSUNG_CHECK_PAY_KEY);
        String md5Str = sb.toString();
        String sign = MD5Utils.MD5(md5Str);
        params.put("sign", sign);
        afParams(params, "4");
        new AppCompatRepository().<AppCompatOperateBean>doGetForPay(params, HttpInterfaceConfig.HttpHelperTag.
                Htt_Tag_Check_Consume_Order, notifyUrl, AppCompatOperateBean.class, this);
    }




    @Override
    public void onLoadDataSuccess(HttpInterfaceConfig.HttpHelperTag httpTag, BaseApiResponse baseApiResponse) {
        // Each handled branch hides the loading view first. Tags not listed here have no effect.
        switch (httpTag) {
            case Htt_Tag_Check_Consume_Order:
                getMvpView().dismissLoadView();
                getMvpView().onQueryUnConsumeOrderResult(baseApiResponse.getCode());
                //移除保存的订单信息
                AppSharedPreferences.saveString("PAY_ORDER_CONTENT_INFO","");
                break;
            case Htt_Tag_Send_Order:
                getMvpView().dismissLoadView();
                Log.i("test:","Code:"+baseApiResponse.getCode()+"msg:"+baseApiResponse.getMsg());
                break;
            case Http_Tag_Do_Get_Order:
                getMvpView().dismissLoadView();
                // The cast relies on order-creation requests asking doGetForPay for PayOrderInfo.
                PayOrderInfo orderInfo = (PayOrderInfo) baseApiResponse.getData();
                // Codes 0 and 4 both count as success. For example, code 4 with data present
                // stores the URL and reports success, while code 1 or null data reports failure.
                if (orderInfo != null && (baseApiResponse.getCode() == 4 ||
                        baseApiResponse.getCode() == 0)) {
                    // Overwritten by every successful order, so later check and send calls use the
                    // latest order's URL.
                    notifyUrl = orderInfo.getNotify_url();
                    HashMap<String, String> reportMap = new HashMap<>();
                    reportMap.put("order_id", orderInfo.getOrder_id());
                    // Reports the new order id through ReportPresenter when the order is created,
                    // before the purchase flow continues in the view.
                    new ReportPresenter().paySuccess(reportMap);
                    getMvpView().onPayOrderSuccess(orderInfo);
                } else {
                    getMvpView().onPayOrderFailure("Get order faild");
                }
                break;
        }
    }

    @Override
    public void loadDataFail(HttpInterfaceConfig.HttpHelperTag httpTag, int code, Map<String, String> params, String msg) {
        // The base handling runs first, then the loading view is hidden for every tag.
        super.loadDataFail(httpTag, code, params, msg);
        getMvpView().dismissLoadView();

        // The view gets either the server's response code from the success path or this failure
        // code through the same callback. A Htt_Tag_Send_Order failure only hides the loading
        // view.
        if (httpTag == HttpInterfaceConfig.HttpHelperTag.Htt_Tag_Check_Consume_Order) {
            getMvpView().onQueryUnConsumeOrderResult(code);
        }

        // Order-creation failures forward the failure message instead of the fixed text used on
        // the success path.
        if (httpTag == HttpInterfaceConfig.HttpHelperTag.Http_Tag_Do_Get_Order) {
            getMvpView().onPayOrderFailure(msg);
        }

    }

    /**
     * Adds one af parameter. Callers pass type 1 for Google, 3 for OneStore and 4 for Samsung.
     */
    public void afParams(HashMap<String, String> params, String type) {
        // Only this first segment, holding the type, AppsFlyer id and advertising id, goes through
        // UrlEncodeUtil.
        String afParams = "type=" + type + "&appsflyer_id=" + AppsFlyerLib.getInstance().getAppsFlyerUID(CommonPartyInit.mContext) + "&advertising_id=" + DeviceInfo.GAID;
        String afEcode = UrlEncodeUtil.encode(afParams);
        // The encoded segment is followed by raw "&key=value" pairs for channel, screen, app
        // version, manufacturer, OS, Wi-Fi state and bundle data, so as built here the later pairs
        // are not encoded. It reads mOrderPayInfo's Google pay id for every store type.
        params.put("af", afEcode + "&channel=mgsdk" + "&_res=" + SDKSetUtils.getScreenRatio() + "&_appver=" + SDKSetUtils.getAppVersion() + "&_mfr=" + Build.MANUFACTURER + "&_os=android" + "&_osver=" + Build.VERSION.RELEASE +
                "&_sdk=android&_sdkserver=2.0.0&terminal=android" + "&_wifi=" + NetworkUtils.isWifiConnected(CommonPartyInit.mContext) + "&platform=android" +
                "&itemid=" + mOrderPayInfo.getGoogle_pay_id()+ "&bundle_name=" + SDKSetUtils.getAppName()+ "&bundle_id=" + SDKSetUtils.getPackageName());
    }
}
