/*
 * Sends role-creation, payment-success and heartbeat reports as POST requests. Each request uses a
 * new repository instance with this presenter as the receiver. Successful replies are accepted
 * without further action, and failures fall through to the base-class handling.
 */
package com.app.commom_ky.config;

import com.app.commom_ky.base.mvp.BasePresenter;
import com.app.commom_ky.entity.BaseApiResponse;
import com.app.commom_ky.entity.login.HasNewMsgBean;
import com.app.commom_ky.http.AppCompatRepository;
import com.app.commom_ky.http.contract.HttpInterfaceConfig;

import java.util.HashMap;

public class ReportPresenter extends BasePresenter {

    public ReportPresenter() {
    }

    @Override
    public void onLoadDataSuccess(HttpInterfaceConfig.HttpHelperTag tag, BaseApiResponse tBaseApiResult) {
        switch (tag) {
            case Http_Tag_Create_Role:
            case Http_Tag_Pay_Success:
            case Http_Tag_Heart_Beat:
            default:
                break;
        }
    }

    public void createRole(HashMap<String, String> params) {
        // The role-creation reply is parsed as HasNewMsgBean, while the other two reports use the
        // plain response type.
        new AppCompatRepository().doPostRequestData(params, HttpInterfaceConfig.HttpHelperTag.Http_Tag_Create_Role, HasNewMsgBean.class, this);
    }

    public void paySuccess(HashMap<String, String> params) {
        new AppCompatRepository().doPostRequestData(params, HttpInterfaceConfig.HttpHelperTag.Http_Tag_Pay_Success, BaseApiResponse.class, this);
    }

    public void heartBeat(HashMap<String, String> params) {
        new AppCompatRepository().doPostRequestData(params, HttpInterfaceConfig.HttpHelperTag.Http_Tag_Heart_Beat, BaseApiResponse.class, this);
    }
}
