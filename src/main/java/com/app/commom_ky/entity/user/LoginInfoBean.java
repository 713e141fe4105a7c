/*
 * The logged-in user's id and bound mobile number, read back from stored JSON by
 * UserInfoOperateUtil.
 */
package com.app.commom_ky.entity.user;

public class LoginInfoBean {

    private String user_id;
    private String bind_mobile;

    public String getUser_id() {
        return user_id;
    }

    public String getBind_mobile() {
        return bind_mobile;
    }
}
