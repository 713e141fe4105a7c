/*
 * Abstract base for a payment channel: subclasses must implement pay, checkReward and sendReward,
 * which take an OrderPayInfo and report through PayCallBack or CheckCallBack. Subclasses may
 * override attach, startConnection and initOnCreate, which do nothing here.
 */
package com.app.pay_ky;

import android.app.Application;
import android.content.Context;

import com.app.pay_ky.entity.OrderPayInfo;
import com.app.pay_ky.inters.CheckCallBack;
import com.app.pay_ky.inters.PayCallBack;

public abstract class PayAnchor {


    public void attach(Application application) {
    }

    public void startConnection(Context applicationContext) {
    }

    public abstract void checkReward();

    public void initOnCreate(Application application) {

    }

    /**
     * 支付
     *
     * @param orderPayInfo
     * @param callBack
     */
    public abstract void pay(OrderPayInfo orderPayInfo, PayCallBack callBack);

    /**
     * 发放商品
     */
    public abstract void sendReward(OrderPayInfo orderPayInfo,CheckCallBack callBack);
}
