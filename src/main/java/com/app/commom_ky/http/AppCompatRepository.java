package com.app.commom_ky.http;

import com.app.commom_ky.base.mvp.BasePresenter;
import com.app.commom_ky.entity.BaseApiResponse;
import com.app.commom_ky.http.contract.HttpInterfaceConfig;
import com.app.commom_ky.utils.SignUtils;
import com.app.commom_ky.utils.account.UserInfoOperateUtil;
import com.app.commom_ky.utils.config.SDKSetUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends a request and hands the reply to the presenter: a reply the presenter accepts goes to
 * onLoadDataSuccess with the caller's params, a failed transport to loadDataFail with code -1 and a
 * body that is not {code,msg,data} with code -2. SDK API requests carry appid, token, the guest
 * device id (equip) and a sign over all of them; pay requests go as the caller built them.
 */
public class AppCompatRepository {

    public <T> void doPostRequestData(Map<String, String> params, HttpInterfaceConfig.HttpHelperTag tag, Class<T> clazz, BasePresenter presenter) {
        send(OkGo.<String>post(HttpInterfaceConfig.getHttpApiUrl(tag)).params(withCommonParams(params)), params, tag, clazz, presenter);
    }

    public <T> void doGetRequestData(Map<String, String> params, HttpInterfaceConfig.HttpHelperTag tag, Class<T> clazz, BasePresenter presenter) {
        send(OkGo.<String>get(HttpInterfaceConfig.getHttpApiUrl(tag)).params(withCommonParams(params)), params, tag, clazz, presenter);
    }

    public <T> void doGetRequestData(Map<String, String> params, HttpInterfaceConfig.HttpHelperTag tag, String id, Class<T> clazz, BasePresenter presenter) {
        send(OkGo.<String>get(HttpInterfaceConfig.getHttpApiUrl(tag, id)).params(withCommonParams(params)), params, tag, clazz, presenter);
    }

    public <T> void doGetForPay(Map<String, String> params, HttpInterfaceConfig.HttpHelperTag tag, String payBaseUrl, Class<T> clazz, BasePresenter presenter) {
        send(OkGo.<String>get(HttpInterfaceConfig.getHttpApiUrlForPay(tag, payBaseUrl)).params(params), params, tag, clazz, presenter);
    }

    private Map<String, String> withCommonParams(Map<String, String> params) {
        Map<String, String> all = new HashMap<>(params);
        all.put("appid", SDKSetUtils.getAppId());
        all.put("token", UserInfoOperateUtil.getToken());
        all.put("equip", UserInfoOperateUtil.getAppEquip());
        all.put("sign", SignUtils.getSignParams(all));
        return all;
    }

    private void send(Request<String, ?> request, final Map<String, String> params, final HttpInterfaceConfig.HttpHelperTag tag, final Class<?> clazz, final BasePresenter presenter) {
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                BaseApiResponse result = parse(response.body(), clazz);
                if (presenter.isViewAttached(result, tag, params)) {
                    presenter.onLoadDataSuccess(tag, result, params);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Throwable e = response.getException();
                presenter.loadDataFail(tag, -1, params, e == null ? null : e.getMessage());
            }
        });
    }

    /**
     * Null when the body is not a JSON object; isViewAttached then reports it with code -2.
     */
    private static BaseApiResponse parse(String body, Class<?> clazz) {
        try {
            JsonObject json = JsonParser.parseString(body).getAsJsonObject();
            JsonElement data = json.get("data");
            Type dataType = data != null && data.isJsonArray() ? TypeToken.getParameterized(List.class, clazz).getType() : clazz;
            return new Gson().fromJson(json, TypeToken.getParameterized(BaseApiResponse.class, dataType).getType());
        } catch (Exception e) {
            return null;
        }
    }
}
