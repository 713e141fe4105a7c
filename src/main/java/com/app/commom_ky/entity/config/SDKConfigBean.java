/*
 * Groups read-only configuration shapes as nested static classes: notice settings, product entries
 * and supported login types. Each field has only a getter, so values are set by whatever builds
 * these objects, never by calls in this class.
 */
package com.app.commom_ky.entity.config;

import com.app.pay_ky.entity.ProductInfo;

/**
 * Parts of the SDK configuration that SDKSetUtils stores.
 */
public class SDKConfigBean {

    /**
     * getMobile returns null when no mobile section was set.
     */
    public static class NoticeBean {

        private MobileBean mobile;

        public MobileBean getMobile() {
            return mobile;
        }
    }

    public static class MobileBean {

        /**
         * The two enable flags are ints, not booleans, and read 0 when never set; the text and URL
         * fields read null in that case.
         */
        private int suspension_notice_enable;
        private int login_notice_enable;
        private String suspension_notice_url;
        private String suspension_notice_text;
        private String realname_notice_text;
        private String realname_normal_notice_text;
        private String login_notice_text;
        private String upgradeaccount_notice_text;
        private String set_password_notice_text;

        public int getSuspension_notice_enable() {
            return suspension_notice_enable;
        }

        public int getLogin_notice_enable() {
            return login_notice_enable;
        }

        public String getSuspension_notice_url() {
            return suspension_notice_url;
        }

        public String getSuspension_notice_text() {
            return suspension_notice_text;
        }

        public String getRealname_notice_text() {
            return realname_notice_text;
        }

        public String getRealname_normal_notice_text() {
            return realname_normal_notice_text;
        }

        public String getLogin_notice_text() {
            return login_notice_text;
        }

        public String getUpgradeaccount_notice_text() {
            return upgradeaccount_notice_text;
        }

        public String getSet_password_notice_text() {
            return set_password_notice_text;
        }
    }

    /**
     * Has the same fields and methods as ProductInfo.Info, under a configuration name.
     */
    public static class ProductList extends ProductInfo.Info {
    }

    /**
     * One supported login entry, known only by its type string.
     */
    public static class SupportLoginBean {

        private String type;

        public String getType() {
            return type;
        }
    }
}
