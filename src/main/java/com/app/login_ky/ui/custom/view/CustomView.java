/*
 * Callbacks a feedback presenter uses to hand results to its screen: the question types, a
 * finished submit, a list of feedback entries, and one entry's detail.
 */
package com.app.login_ky.ui.custom.view;

import com.app.commom_ky.base.mvp.BaseView;
import com.app.login_ky.bean.CheckFeedBackBean;
import com.app.login_ky.bean.FeedBackDetail;
import com.app.login_ky.bean.QuestionType;

import java.util.List;

/**
 * Results of the customer feedback requests.
 */
public interface CustomView extends BaseView {

    void OnTypeListDone(List<QuestionType> types);

    void onSubmitDone();

    void onCheckListDone(List<CheckFeedBackBean.ItemsBean> items);

    void onFeedDetailDone(FeedBackDetail detail);
}
