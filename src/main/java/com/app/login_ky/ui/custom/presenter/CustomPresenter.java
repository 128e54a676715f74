/*
 * Presenter for the feedback screens. Each request method checks its input, shows the view's
 * loading indicator, builds a string-keyed parameter map and hands it to a new AppCompatRepository
 * along with a request tag, a response class and itself as the callback. Results come back through
 * onLoadDataSuccess, which switches on the same tag to hide loading and pass the parsed data to
 * the matching CustomView method. loadDataFail hides loading for any failed request. Each call
 * creates its own repository, so the presenter keeps no request state between calls.
 */
package com.app.login_ky.ui.custom.presenter;

import android.text.TextUtils;

import com.app.commom_ky.base.mvp.BasePresenter;
import com.app.commom_ky.entity.AppCompatOperateBean;
import com.app.commom_ky.entity.BaseApiResponse;
import com.app.commom_ky.http.AppCompatRepository;
import com.app.commom_ky.http.contract.HttpInterfaceConfig;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.login_ky.bean.CheckFeedBackBean;
import com.app.login_ky.bean.FeedBackDetail;
import com.app.login_ky.bean.QuestionType;
import com.app.login_ky.ui.custom.view.CustomView;

import java.util.HashMap;
import java.util.List;

public class CustomPresenter extends BasePresenter<CustomView> {

    public CustomPresenter(CustomView mvpView) {
        super(mvpView);
    }


    /**
     * Sends an empty parameter map. The reply is parsed as QuestionType and reaches the view as a
     * raw list in the Http_Tag_Get_TypeList branch.
     */
    public void getFeedBackTypeList() {
        getMvpView().showLoadingView();
        HashMap<String, String> params = new HashMap<>();
        new AppCompatRepository().doGetRequestData(params, HttpInterfaceConfig.HttpHelperTag.Http_Tag_Get_TypeList, QuestionType.class, this);
    }

    // 提交反馈
    public void postFeedback(String type, String title, String desc, String contact) {
        // Title and description are required and are checked in that order, so an empty title is
        // reported even when the description is also empty. Both early returns happen before the
        // loading view is shown, so nothing needs dismissing.
        if (TextUtils.isEmpty(title)) {
            getMvpView().showToast(ResourceUtils.getStringId("ky_feed_back_title_not_empty"));
            return;
        }
        if (TextUtils.isEmpty(desc)) {
            getMvpView().showToast(ResourceUtils.getStringId("ky_feed_back_desc_not_empty"));
            return;
        }
        getMvpView().showLoadingView();
        HashMap<String, String> params = new HashMap<>();
        // type and contact are passed through without checks, so empty values are sent as they
        // are.
        params.put("type", type);
        params.put("title", title);
        params.put("description", desc);
        params.put("contact", contact);
        params.put("server", "1");
        params.put("role_name", "测试角色");

        new AppCompatRepository().doPostRequestData(params, HttpInterfaceConfig.HttpHelperTag.Http_Tag_Post_FeedBack, AppCompatOperateBean.class, this);
    }

    // 反馈列表
    public void getFeedBackList(int page, int pageSize, boolean isLoading) {
        // When isLoading is false no loading view is shown, yet the success branch still calls
        // dismissLoadView.
        if (isLoading) {
            getMvpView().showLoadingView();
        }
        HashMap<String, String> params = new HashMap<>();
        // Paging values go out as decimal strings; for example, page 2 and pageSize 10 become "2"
        // and "10".
        params.put("page", "" + page);
        params.put("pageSize", pageSize + "");

        new AppCompatRepository().doGetRequestData(params, HttpInterfaceConfig.HttpHelperTag.Http_Tag_Check_FeedBack, CheckFeedBackBean.class, this);
    }

    // 反馈详情
    public void getFeedBackDetail(int id) {
        getMvpView().showLoadingView();
        HashMap<String, String> params = new HashMap<>();
        // The id travels as its own string argument beside the empty map; for example, 15 becomes
        // "15".
        new AppCompatRepository().doGetRequestData(params, HttpInterfaceConfig.HttpHelperTag.Http_Tag_FeedBack_Detail, id + "", FeedBackDetail.class, this);
    }

    @Override
    public void onLoadDataSuccess(HttpInterfaceConfig.HttpHelperTag tag, BaseApiResponse mData) {
        switch (tag) {
            case Http_Tag_Get_TypeList:
                getMvpView().dismissLoadView();
                List data = (List) mData.getData();
                getMvpView().OnTypeListDone(data);
                break;
            case Http_Tag_Post_FeedBack:
                getMvpView().dismissLoadView();
                getMvpView().onSubmitDone();
                break;
            case Http_Tag_Check_FeedBack:
                getMvpView().dismissLoadView();
                CheckFeedBackBean checkFBList = (CheckFeedBackBean) mData.getData();
                // A null payload skips the view callback, but loading was already dismissed above,
                // so the screen is not left blocked.
                if (checkFBList != null) {
                    getMvpView().onCheckListDone(checkFBList.getItems());
                }
                break;
            case Http_Tag_FeedBack_Detail:
                getMvpView().dismissLoadView();
                FeedBackDetail feedBackDetail = (FeedBackDetail) mData.getData();
                if (feedBackDetail != null) {
                    getMvpView().onFeedDetailDone(feedBackDetail);
                }
                break;

        }
    }

    @Override
    public void loadDataFail(String errorMsg) {
        // Whatever the parent does with the message runs first, and then the loading view is
        // hidden.
        super.loadDataFail(errorMsg);
        getMvpView().dismissLoadView();
    }
}
