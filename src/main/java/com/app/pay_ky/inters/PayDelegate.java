/*
 * A static slot, so one callback serves every payment and must be set before PayCenterActivity
 * reports.
 */
package com.app.pay_ky.inters;

/**
 * Hands the game's callback to PayCenterActivity, which reports the payment's result to it.
 */
public class PayDelegate {

    public static PayCallBack mCallBack;
}
