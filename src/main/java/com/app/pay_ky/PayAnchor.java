/*
 * Abstract payment entry. Subclasses start a purchase that reports through PayCallBack, and look
 * up or hand out a product's reward, reporting a code and message through CheckCallBack.
 */
package com.app.pay_ky;

import com.app.pay_ky.entity.OrderPayInfo;
import com.app.pay_ky.inters.CheckCallBack;
import com.app.pay_ky.inters.PayCallBack;

/**
 * 支付业务入口
 */
public abstract class PayAnchor {

    public abstract void pay(OrderPayInfo orderPayInfo, PayCallBack callBack);

    /**
     * 查询未领取的礼包
     */
    public abstract void checkReward(String skuId, CheckCallBack checkCallBack);

    /**
     * 发放礼包
     */
    public abstract void sendReward(OrderPayInfo orderPayInfo, CheckCallBack sendCallBack);
}
