/*
 * Serializable holder of one order's payment details. Callers fill it through setters or its
 * public fields, and read it back through getters. Most getters turn a null field into an empty
 * string, so request code can use the values without null checks. getGoodsDes, getLevel and
 * getServer_name return the field as stored, so they can yield null. Being Serializable, the whole
 * object can be passed between components, and purchase_type starts at 1 unless changed.
 */
package com.app.pay_ky.entity;

import java.io.Serializable;

public class OrderPayInfo implements Serializable {

    public String  level;
    /**
     * An int with a default of 1, so it is never null; getPurchase_type returns it unchanged.
     */
    public int purchase_type = 1;



    private String openuid;       //厂商授权登录用户的ID
    private String product_name; //商品名称
    /**
     * Public, so callers can write it directly and skip the setter; getPay_amount still reads a
     * null here as an empty string.
     */
    public String pay_amount;     //充值额
    private String app_name;          //游戏名称
    public String resource_id;//游戏分配给游戏应用的标识gid
    public String server_id;         //游戏区服ID
    public String role_name;         //游戏角色名称
    public String goodsDes;      //商品描述
    private String notify_url;        //游戏服务端充值后，用于接收支付结果同步通知的URL
    private String app_order_id;    //游戏应用订单号
    private String app_extra1;      //游戏回调携带的参数，应用自定义数据备注字段
    public String mg_order_id;      //订单号
    private String app_extra2;        //游戏回调携带的参数，应用自定义数据备注字段,自定义字段,需要传递userid让客服知道需要补单到哪个账号
    public String role_id;//游戏角色id
    public String server_name; //游戏服务器名称
    private String wei_action;//微信支付id
    private String ali_action;
    public String google_pay_id;

    public String getAli_action() {

        // Null-to-empty rule shared by most getters: an unset ali_action reads as "", so callers
        // cannot tell a missing value from one set to "".
        return ali_action == null ? "" : ali_action;
    }

    public String getApp_extra1() {

        return app_extra1 == null ? "" : app_extra1;
    }

    public String getApp_extra2() {

        return app_extra2 == null ? "" : app_extra2;
    }

    public String getApp_name() {

        return app_name == null ? "" : app_name;
    }

    public String getApp_order_id() {

        return app_order_id == null ? "" : app_order_id;
    }

    public String getGoodsDes() {

        // Unlike most getters there is no null guard, so this returns null until setGoodsDes is
        // called or goodsDes is assigned.
        return goodsDes;

    }

    public String getGoogle_pay_id() {

        return google_pay_id == null ? "" : google_pay_id;
    }

    public String getLevel() {

        // Returns null while level is unset, because the field has no default and no guard.
        return level;

    }

    public String getMg_order_id() {

        return mg_order_id == null ? "" : mg_order_id;
    }

    public String getNotify_url() {

        return notify_url == null ? "" : notify_url;
    }

    public String getOpenuid() {

        return openuid == null ? "" : openuid;
    }

    public String getPay_amount() {

        return pay_amount == null ? "" : pay_amount;
    }

    public String getProduct_name() {

        return product_name == null ? "" : product_name;
    }

    public int getPurchase_type() {

        return purchase_type;

    }

    public String getResource_id() {

        return resource_id == null ? "" : resource_id;
    }

    public String getRole_id() {

        return role_id == null ? "" : role_id;
    }

    public String getRole_name() {

        return role_name == null ? "" : role_name;
    }

    public String getServer_id() {

        return server_id == null ? "" : server_id;
    }

    public String getServer_name() {

        // No null guard: returns null if server_name was never set.
        return server_name;

    }

    public String getWei_action() {

        return wei_action == null ? "" : wei_action;
    }



    // 以下皆是set函数

    public void setAli_action(String s) {
        // Setters store the argument as given, null included; guarded getters later read that null
        // back as "".
        ali_action = s;
    }

    public void setApp_extra1(String s) {
        app_extra1 = s;
    }

    public void setApp_extra2(String s) {
        app_extra2 = s;
    }

    public void setApp_name(String s) {
        app_name = s;
    }

    public void setApp_order_id(String s) {
        app_order_id = s;
    }

    public void setGoodsDes(String s) {
       goodsDes = s;
    }

    public void setGoogle_pay_id(String s) {
        google_pay_id = s;
    }

    public void setLevel(String s) {
        level = s;
    }

    public void setMg_order_id(String s) {
        mg_order_id = s;
    }

    public void setNotify_url(String s) {
        notify_url = s;
    }

    public void setOpenuid(String s) {
        openuid = s;
    }

    public void setPay_amount(String s) {
        pay_amount = s;
    }

    public void setProduct_name(String s) {
        product_name = s;
    }

    public void setPurchase_type(int type) {
        // Any int is accepted and no range is checked, which replaces the default of 1.
        purchase_type = type;
    }

    public void setResource_id(String s) {
        resource_id = s;
    }

    public void setRole_id(String s) {
        role_id = s;
    }

    public void setRole_name(String s) {
        role_name = s;
    }

    public void setServer_id(String s) {
        server_id = s;
    }

    public void setServer_name(String s) {
        server_name = s;
    }

    public void setWei_action(String s) {
        wei_action = s;
    }
}
