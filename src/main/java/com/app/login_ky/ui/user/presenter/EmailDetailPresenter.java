/*
 * Looks up the details bound to an email address. getEmailDetail rejects an empty address with a
 * toast. Otherwise it shows the loading view and posts the address as username under
 * Http_Tag_Email_Bind_Info. On success the EmailDetailBean from the response goes to the view's
 * doEmailDetailInfo; on failure only the loading view is dismissed. Unlike the other presenters,
 * it handles results in the two-argument onLoadDataSuccess overload.
 */
package com.app.login_ky.ui.user.presenter;

import android.text.TextUtils;

import com.app.commom_ky.base.mvp.BasePresenter;
import com.app.commom_ky.entity.BaseApiResponse;
import com.app.commom_ky.entity.user.EmailDetailBean;
import com.app.commom_ky.http.AppCompatRepository;
import com.app.commom_ky.http.contract.HttpInterfaceConfig;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.login_ky.ui.user.view.EmailDetailView;

import java.util.HashMap;
import java.util.Map;

public class EmailDetailPresenter extends BasePresenter<EmailDetailView> {

    public EmailDetailPresenter(EmailDetailView mvpView) {
        super(mvpView);
    }

    /**
     * 获取邮箱详情信息
     * @param email
     */
    public void getEmailDetail(String email) {
        if(TextUtils.isEmpty(email)){
            getMvpView().showToast(ResourceUtils.getStringId("ky_login_hint_input_email"));
            return;
        }
        getMvpView().showLoadingView();
        HashMap<String,String> params=new HashMap<>();
        params.put("username",email);
        new AppCompatRepository().doPostRequestData(params, HttpInterfaceConfig.HttpHelperTag.Http_Tag_Email_Bind_Info, EmailDetailBean.class, this);
    }

    @Override
    public void onLoadDataSuccess(HttpInterfaceConfig.HttpHelperTag tag, BaseApiResponse response) {
        switch (tag) {
            case Http_Tag_Email_Bind_Info:
                // The loading view is dismissed before the null check, so a response without data
                // closes it but sends no callback to the view.
                getMvpView().dismissLoadView();
                 EmailDetailBean emailDetailBean=(EmailDetailBean)response.getData();
                 if(emailDetailBean!=null){
                     getMvpView().doEmailDetailInfo(emailDetailBean);
                 }
        }
    }

    @Override
    public void loadDataFail(HttpInterfaceConfig.HttpHelperTag tag, int code, Map<String, String> parameters, String msg) {
        super.loadDataFail(tag, code, parameters, msg);
        switch (tag) {
            case Http_Tag_Email_Bind_Info:
                getMvpView().dismissLoadView();
                break;
        }
    }
}
