/*
 * Fetches the SDK configuration and, on success, copies its fields into app preferences and static
 * state before telling the callback. Account switches, orientation, ids, protocol texts, optional
 * social-login ids, notice, login types and payment settings are all written in one pass. A reply
 * whose data is missing or is not an SDKConfigBean counts as failure code -1. Request failures
 * first pass through the base class, which shows a message on an attached view, and are then
 * mapped to callback codes -1 or -2. SDKInit starts the flow.
 */
package com.app.commom_ky.config;

import com.app.commom_ky.SDKSetInit;
import com.app.commom_ky.base.mvp.BasePresenter;
import com.app.commom_ky.entity.BaseApiResponse;
import com.app.commom_ky.entity.config.SDKConfigBean;
import com.app.commom_ky.entity.pay.CurrencyBean;
import com.app.commom_ky.http.AppCompatRepository;
import com.app.commom_ky.http.contract.HttpInterfaceConfig;
import com.app.commom_ky.inter.OnSDKConfigCallback;
import com.app.commom_ky.shared.AppSharedPreferences;
import com.app.commom_ky.utils.config.SDKSetUtils;

import java.util.HashMap;
import java.util.Map;

public class SDKConfigPresenter extends BasePresenter {

    private OnSDKConfigCallback listener;

    public SDKConfigPresenter(OnSDKConfigCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onLoadDataSuccess(HttpInterfaceConfig.HttpHelperTag tag, BaseApiResponse tBaseApiResult) {
        switch (tag) {
            case Http_Tag_Sdk_Init:
                // The instanceof check guards the cast; a null or differently typed payload goes
                // to the else branch and reports -1.
                if (tBaseApiResult.getData() != null && tBaseApiResult.getData() instanceof SDKConfigBean) {
                    SDKConfigBean bean = (SDKConfigBean) tBaseApiResult.getData();
                    // Static flag marking that a valid configuration arrived; within this class it
                    // is set only here.
                    SDKSetInit.isConfig = true;
                    //账号体系
                    AppSharedPreferences.saveString("ky_sdk_switch_bind_mobile", bean.getSwitch_bind_mobile());
                    AppSharedPreferences.saveString("ky_sdk_switch_upgrade_account", bean.getSwitch_upgrade_account());
                    AppSharedPreferences.saveString("ky_sdk_switch_set_pwd", bean.getSwitch_suggest_set_password());
                    AppSharedPreferences.saveString("ky_screen_orientation", bean.getScreen_orientation());
                    AppSharedPreferences.saveString("ky_client_id", bean.getClient_id());
                    AppSharedPreferences.saveString("ky_game_id", bean.getGame_id());
                    AppSharedPreferences.saveString("KY_USER_PRIVATE_PROTOCOL", bean.getUser_privacy_protocol());
                    AppSharedPreferences.saveString("KY_USER_PROTOCOL", bean.getUser_protocol());
                    // The currency is replaced only when present, so a missing value keeps the
                    // earlier static currency.
                    if (bean.getPy_currency() != null) {
                        CurrencyBean.KRW_TYPE = bean.getPy_currency();
                    }
                    // Each social provider block is optional. An absent provider leaves its
                    // previously stored id and callback untouched.
                    if (bean.getShare() != null) {
                        if (bean.getShare().getFacebook() != null) {
                            AppSharedPreferences.saveString("ky_facebook_qq_appid",bean.getShare().getFacebook().getAppid());
                            AppSharedPreferences.saveString("ky_facebook_wechat_callback",bean.getShare().getFacebook().getOauth_callback());
                        }
                        if (bean.getShare().getGoogle() != null) {
                            AppSharedPreferences.saveString("ky_sdk_google_appid",bean.getShare().getGoogle().getAppid());
                            AppSharedPreferences.saveString("ky_sdk_google_callback",bean.getShare().getGoogle().getOauth_callback());
                        }
                        if (bean.getShare().getLineBean() != null) {
                            AppSharedPreferences.saveString("ky_sdk_line_appid",bean.getShare().getLineBean().getAppid());
                            AppSharedPreferences.saveString("ky_sdk_line_callback",bean.getShare().getLineBean().getOauth_callback());
                        }
                    }
                    if (null != bean.getNotice()) {
                        SDKSetUtils.saveNotice(bean.getNotice());
                    }
                    if (bean.getSupport_login_type() != null) {
                        SDKSetUtils.saveSupportLoginType(bean.getSupport_login_type());
                    }
                    AppSharedPreferences.saveString("KY_PAY_RESOURCE_ID", bean.getPy_resource_id());
                    AppSharedPreferences.saveString("KY_PAY_BASE_URL", bean.getPy_url());
                    AppSharedPreferences.saveString("KY_PAY_SERVER_URL", bean.getPy_server_callback());
                    // Success is reported only after all preference writes above have been issued.
                    if (listener != null)
                        listener.onConfigSuccess();
                } else {
                    if (listener != null) {
                        listener.onConfigFail(-1);
                    }
                }
                break;
        }
    }

    @Override
    public void loadDataFail(HttpInterfaceConfig.HttpHelperTag tag, int code, Map params, String msg) {
        super.loadDataFail(tag, code, params, msg);
        // A -2 (null server data) maps to callback -1, the same code used for an unusable payload
        // on success. Every other code, including -1 and server error codes, maps to -2.
        switch (tag) {
            case Http_Tag_Sdk_Init:
                if (listener != null) {
                    if (code == -2) {
                        listener.onConfigFail(-1);
                    } else {
                        listener.onConfigFail(-2);
                    }
                }
                break;
        }
    }

    public void SDKInit() {
        // The request carries no parameters of its own.
        new AppCompatRepository().doPostRequestData(new HashMap<>(), HttpInterfaceConfig.HttpHelperTag.Http_Tag_Sdk_Init, SDKConfigBean.class, this);
    }
}
