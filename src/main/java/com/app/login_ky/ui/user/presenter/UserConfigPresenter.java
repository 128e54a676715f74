/*
 * Loads the user's module list and hands the account-binding entries to the view. getModuleList
 * shows the loading view and posts an empty parameter map under the module-list tag, with this
 * presenter as the callback. The repository then calls onLoadDataSuccess or loadDataFail with that
 * tag. Both paths dismiss the loading view. On success, the entries are sorted into seven binding
 * slots and passed with the auth token to doneUserCenterList.
 */
package com.app.login_ky.ui.user.presenter;

import android.text.TextUtils;

import com.app.commom_ky.base.mvp.BasePresenter;
import com.app.commom_ky.entity.BaseApiResponse;
import com.app.commom_ky.entity.user.UserModuleBean;
import com.app.commom_ky.http.AppCompatRepository;
import com.app.commom_ky.http.contract.HttpInterfaceConfig;
import com.app.login_ky.ui.user.view.UserConfigView;

import java.util.HashMap;
import java.util.Map;

public class UserConfigPresenter extends BasePresenter<UserConfigView>{
    public UserConfigPresenter(UserConfigView mvpView) {
        super(mvpView);
    }

    /**
     * The loading view shown here stays up until one of the two callbacks dismisses it for this
     * tag.
     */
    public void getModuleList(){
        getMvpView().showLoadingView();
        Map<String, String> data = new HashMap<>();
        AppCompatRepository repository = new AppCompatRepository();
        // Passing UserModuleBean.class is what lets onLoadDataSuccess cast response.getData() to
        // UserModuleBean.
        repository.doPostRequestData(data, HttpInterfaceConfig.HttpHelperTag.Http_Tag_Get_ModuleList,UserModuleBean.class,this);
    }

    @Override
    public void onLoadDataSuccess(HttpInterfaceConfig.HttpHelperTag tag, BaseApiResponse response) {
        switch (tag){
            case Http_Tag_Get_ModuleList:
                getMvpView().dismissLoadView();
                UserModuleBean mUserModuleBean = (UserModuleBean) response.getData();
                // When the data is null, the loading view is still dismissed, but the view never
                // gets doneUserCenterList.
                if (mUserModuleBean != null) {


                    UserModuleBean.FbUserModulesBean bind_email = null;
                    UserModuleBean.FbUserModulesBean bind_mobile = null;
                    UserModuleBean.FbUserModulesBean bind_google = null;
                    UserModuleBean.FbUserModulesBean bind_facebook = null;
                    UserModuleBean.FbUserModulesBean bind_naver = null;
                    UserModuleBean.FbUserModulesBean bind_line = null;
                    UserModuleBean.FbUserModulesBean bind_twitter = null;
                    // Entries whose type matches none of the seven names are ignored. If two
                    // entries share a type, the later one overwrites the earlier. A type that
                    // never appears leaves its slot null.
                    for (UserModuleBean.FbUserModulesBean fbUserModulesBean : mUserModuleBean.getFb_user_modules()) {
                        if (TextUtils.equals(fbUserModulesBean.getType(), "bind_email")) {
                            bind_email = fbUserModulesBean;
                        }
                        if (TextUtils.equals(fbUserModulesBean.getType(), "bind_mobile")) {
                            bind_mobile = fbUserModulesBean;
                        }
                        if (TextUtils.equals(fbUserModulesBean.getType(), "bind_google")) {
                            bind_google = fbUserModulesBean;
                        }
                        if (TextUtils.equals(fbUserModulesBean.getType(), "bind_facebook")) {
                            bind_facebook = fbUserModulesBean;
                        }
                        if (TextUtils.equals(fbUserModulesBean.getType(), "bind_naver")) {
                            bind_naver = fbUserModulesBean;
                        }
                        if (TextUtils.equals(fbUserModulesBean.getType(), "bind_line")) {
                            bind_line = fbUserModulesBean;
                        }
                        if (TextUtils.equals(fbUserModulesBean.getType(), "bind_twitter")) {
                            bind_twitter = fbUserModulesBean;
                        }
                    }
                    // The argument order must match the view method's parameter order, and any
                    // binding argument may be null.
                    getMvpView().doneUserCenterList(bind_email,bind_mobile,bind_google,bind_facebook,bind_naver,bind_line,bind_twitter, mUserModuleBean.getAuth_token());
                }

                break;
        }
    }

    @Override
    public void loadDataFail(HttpInterfaceConfig.HttpHelperTag tag, int errorCode, Map<String, String> params, String msg) {
        // Base failure handling runs first; the loading view is dismissed only for the module-list
        // tag.
        super.loadDataFail(tag, errorCode, params, msg);
        switch (tag){
            case Http_Tag_Get_ModuleList:
                getMvpView().dismissLoadView();
                break;
        }
    }
}
