/*
 * Checks SDKSetUtils against the test manifest, the screen qualifiers and the two preference
 * stores. It covers fixed app and device values, the defaults returned before anything is stored,
 * round trips of stored strings, notices and product lists, and the filtering of supported login
 * types. CommonPartyInit.init runs with the test application before each test.
 */
package com.app.commom_ky.utils.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.app.commom_ky.CommonPartyInit;
import com.app.commom_ky.entity.config.SDKConfigBean;
import com.app.commom_ky.shared.AppSharedPreferences;
import com.app.commom_ky.shared.UserSharedPreferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SDKSetUtilsTest {

    @Before
    public void setUp() {
        CommonPartyInit.init(RuntimeEnvironment.getApplication());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void appDeviceAndManifestInfo() throws Exception {
        assertEquals("1.0", SDKSetUtils.getAppVersion());
        assertEquals(1, SDKSetUtils.getAppVersionCode());
        assertEquals("Game SDK", SDKSetUtils.getAppName());
        assertEquals("com.app.commom_ky", SDKSetUtils.getPackageName());
        // 360dp by 640dp at xhdpi, a factor of 2, gives the 720 by 1280 pixels read back here as
        // 1280*720.
        assertEquals("1280*720", SDKSetUtils.getScreenRatio());
        assertEquals("sample_app", SDKSetUtils.getAppId());
        assertEquals("1024", SDKSetUtils.getGAME_ID());
        assertEquals("1024", SDKSetUtils.getGameId());
        assertEquals("sample_qd", SDKSetUtils.getQdCode());
        String ip = SDKSetUtils.getIpAddress();
        // The IP may be empty; otherwise it must parse as a 4-byte IPv4 address that is not
        // loopback. getByName on a literal address parses it without a lookup.
        assertTrue(ip, ip.isEmpty() || (InetAddress.getByName(ip).getAddress().length == 4 && !InetAddress.getByName(ip).isLoopbackAddress()));
        // Accepts an empty string or lowercase hex byte pairs joined by colons.
        assertTrue(SDKSetUtils.getMacAddress(), SDKSetUtils.getMacAddress().matches("|([0-9a-f]{2}:)*[0-9a-f]{2}"));
    }

    @Test
    public void storedSettings() {
        // Before anything is stored, the switches read off, the open uid is empty and auto login
        // is false.
        assertEquals("off", SDKSetUtils.getUpgradeSwitch());
        assertEquals("off", SDKSetUtils.getBindMobileSwitch());
        assertEquals("off", SDKSetUtils.getSetPwdSwitch());
        assertEquals("", SDKSetUtils.getOpenUid());
        assertFalse(SDKSetUtils.getAutoLogin());

        // Each row is a preference key and the value stored under it. The read array below must
        // list its getters in the same order, since the two are compared by index.
        String[][] stored = {{"ky_client_id", "client"}, {"ky_facebook_qq_appid", "fb"}, {"ky_facebook_wechat_callback", "fb_cb"},
                {"ky_sdk_huawei_app_id", "hw"}, {"ky_sdk_huawei_callback", "hw_cb"}, {"ky_sdk_line_callback", "line_cb"},
                {"ky_sdk_twitter_callback", "tw_cb"}, {"ky_sdk_google_callback", "g_cb"}, {"ky_sdk_google_appid", "g"},
                {"ky_sdk_switch_upgrade_account", "on"}, {"ky_sdk_switch_bind_mobile", "on"}, {"ky_sdk_switch_set_pwd", "on"},
                {"KY_PAY_BASE_URL", "http://pay/"}, {"KY_PAY_RESOURCE_ID", "res"}, {"KY_USER_PROTOCOL", "user"},
                {"KY_USER_PRIVATE_PROTOCOL", "privacy"}, {"KY_USER_SUBSCRIBE_SERVICE", "subscribe"}, {"ky_screen_orientation", "landscape"}};
        for (String[] entry : stored) {
            AppSharedPreferences.saveString(entry[0], entry[1]);
        }
        UserSharedPreferences.saveString("ky_token", "token");
        // getOpenUid is expected to return the user_id field of this stored JSON.
        UserSharedPreferences.saveString("ky_login_user_info", "{\"user_id\":\"u42\"}");
        SDKSetUtils.saveFloatBallPosition("left:120");
        SDKSetUtils.setAutoLogin(true);

        String[] read = {SDKSetUtils.getClientId(), SDKSetUtils.getFacebookAppId(), SDKSetUtils.getFacebookCallBack(),
                SDKSetUtils.getHuaWeiAppId(), SDKSetUtils.getHuaWeiCallBack(), SDKSetUtils.getLineCallBack(),
                SDKSetUtils.getTwitterCallBack(), SDKSetUtils.getGoogleCallBack(), SDKSetUtils.getGoogleAppId(),
                SDKSetUtils.getUpgradeSwitch(), SDKSetUtils.getBindMobileSwitch(), SDKSetUtils.getSetPwdSwitch(),
                SDKSetUtils.getPayUrl(), SDKSetUtils.getPayResourceId(), SDKSetUtils.getUserProtocol(),
                SDKSetUtils.getUserPrivacyProtocol(), SDKSetUtils.getUserSubscribeProtocol(), SDKSetUtils.getScreenOrientation()};
        for (int i = 0; i < stored.length; i++) {
            // The key serves as the failure message, so a mismatch names the setting that broke.
            assertEquals(stored[i][0], stored[i][1], read[i]);
        }
        assertEquals("token", SDKSetUtils.getToken());
        assertEquals("u42", SDKSetUtils.getOpenUid());
        assertEquals("left:120", SDKSetUtils.getFloatBallPosition());
        assertTrue(SDKSetUtils.getAutoLogin());
    }

    @Test
    public void noticeRoundTripAndMissingNotice() {
        // With no notice stored, number getters give 0 and text getters give an empty string
        // instead of failing.
        assertNull(SDKSetUtils.getNotice());
        assertEquals(0, SDKSetUtils.getLoginNoticeEnable());
        assertEquals("", SDKSetUtils.getSuspensionNoticeText());

        String json = "{\"mobile\":{\"suspension_notice_enable\":1,\"login_notice_enable\":2,\"suspension_notice_url\":\"http://n\","
                + "\"suspension_notice_text\":\"paused\",\"realname_notice_text\":\"name\",\"realname_normal_notice_text\":\"pay name\","
                + "\"login_notice_text\":\"bind\",\"upgradeaccount_notice_text\":\"upgrade\",\"set_password_notice_text\":\"password\"}}";
        SDKSetUtils.saveNotice(new Gson().fromJson(json, SDKConfigBean.NoticeBean.class));
        // Saving null after a real notice must leave the stored notice in place, as the reads
        // below expect.
        SDKSetUtils.saveNotice(null);
        // Values come from the object under the mobile key of the notice JSON.
        assertEquals(1, SDKSetUtils.getSuspensionNoticeEnable());
        assertEquals(2, SDKSetUtils.getLoginNoticeEnable());
        assertEquals("http://n", SDKSetUtils.getSuspensionNoticeUrl());
        assertEquals("paused", SDKSetUtils.getSuspensionNoticeText());
        assertEquals("name", SDKSetUtils.getLoginAuthNameHint());
        assertEquals("pay name", SDKSetUtils.getPayAuthNameHint());
        assertEquals("bind", SDKSetUtils.getBindMobileNoticeText());
        assertEquals("upgrade", SDKSetUtils.getUpgradeAccountNoticeText());
        assertEquals("password", SDKSetUtils.getSetPasswordNoticeText());

        // Stored JSON that cannot be parsed reads back as no notice and empty text rather than
        // throwing.
        AppSharedPreferences.saveString("ky_sdk_notice_info", "{not json");
        assertNull(SDKSetUtils.getNotice());
        assertEquals("", SDKSetUtils.getSetPasswordNoticeText());
    }

    @Test
    public void productListAndSupportedLoginTypes() {
        // With no list stored yet, the result is null, not an empty list.
        assertNull(SDKSetUtils.getProduct_list());
        List<SDKConfigBean.ProductList> products = new Gson().fromJson("[{\"product_id\":\"gem_100\",\"price\":\"1.99\"}]",
                new TypeToken<List<SDKConfigBean.ProductList>>() {}.getType());
        SDKSetUtils.saveProduct_list(products);
        assertEquals("gem_100", SDKSetUtils.getProduct_list().get(0).getProduct_id());
        assertEquals("1.99", SDKSetUtils.getProduct_list().get(0).getPrice());

        SDKSetUtils.saveSupportLoginType(loginTypes("wechat", "google", "account", "qq", "line", "preamble_code",
                "naver", "facebook", "twitter", "huawei", "google"));
        StringBuilder kept = new StringBuilder();
        for (SDKConfigBean.SupportLoginBean bean : SDKSetUtils.getSupportLoginType()) {
            kept.append(bean.getType()).append(' ');
        }
        // wechat and qq are dropped when stored, the rest keep their order, and the repeated
        // google appears twice.
        assertEquals("google account line preamble_code naver facebook twitter huawei google ", kept.toString());

        SDKSetUtils.saveSupportLoginType(loginTypes("wechat"));
        // A list holding only dropped types reads back as an empty list, not null.
        assertTrue(SDKSetUtils.getSupportLoginType().isEmpty());
    }

    private static List<SDKConfigBean.SupportLoginBean> loginTypes(String... types) {
        StringBuilder json = new StringBuilder("[");
        for (String type : types) {
            // A length of 1 means only the opening bracket has been written, so the first entry
            // gets no leading comma.
            json.append(json.length() == 1 ? "" : ",").append("{\"type\":\"").append(type).append("\"}");
        }
        return new Gson().fromJson(json + "]", new TypeToken<List<SDKConfigBean.SupportLoginBean>>() {}.getType());
    }
}
