package com.app.pay_ky.ui.view;

import com.app.commom_ky.base.mvp.BaseView;
import com.app.pay_ky.entity.PayOrderInfo;

public interface PayView extends BaseView {

    void onPayOrderSuccess(PayOrderInfo payOrderInfo);

    void onPayOrderFailure(String message);

    /**
     * Result code of the notify for a consumed order.
     */
    void onQueryUnConsumeOrderResult(int code);
}
