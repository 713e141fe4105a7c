/*
 * Carries the account's banned status as a string and an optional popup made of a title, content
 * and a list of buttons.
 */
package com.app.commom_ky.entity.login;

import java.util.List;

/**
 * The login answer's account state and the popup that goes with it.
 */
public class LoginBean {

    private String user_banned_status;
    private String popup_window_title;
    private String popup_window_content;
    /**
     * Null when no buttons were set, so callers check it before iterating.
     */
    private List<Btn> popup_window_buttons;

    public String getUser_banned_status() {
        return user_banned_status;
    }

    public String getPopup_window_title() {
        return popup_window_title;
    }

    public String getPopup_window_content() {
        return popup_window_content;
    }

    public List<Btn> getPopup_window_buttons() {
        return popup_window_buttons;
    }

    /**
     * One popup button: a label, a type string and a URL; what the type triggers is left to the
     * caller.
     */
    public static class Btn {

        private String desc;
        private String type;
        private String url;

        public String getDesc() {
            return desc;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }
}
