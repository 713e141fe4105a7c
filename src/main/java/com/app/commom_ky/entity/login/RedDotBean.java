/*
 * Holds the customer-service red-dot value that UserInfoOperateUtil.saveRedDot stores as JSON.
 */
package com.app.commom_ky.entity.login;

public class RedDotBean {

    private String customer_service_dot;

    public void setCustomer_service_dot(String customer_service_dot) {
        this.customer_service_dot = customer_service_dot;
    }
}
