/*
 * The pay server's order answer: order_id comes from placing an order, and result and
 * purchase_token from a reward call. Unset fields read null or 0.
 */
package com.app.pay_ky.entity;

/**
 * The pay server's order: its id, and for a reward the result and the purchase token to consume.
 */
public class PayOrderInfo {

    private String order_id;
    private int result;
    private String purchase_token;

    public String getOrder_id() {
        return order_id;
    }

    public int getResult() {
        return result;
    }

    public String getPurchase_token() {
        return purchase_token;
    }
}
