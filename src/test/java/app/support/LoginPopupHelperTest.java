/*
 * Checks LoginPopupHelper's login popup. It tests which statuses show a dialog, how the button
 * list maps onto the dialog's two buttons and close icon, and what each button type does: open its
 * URL, open a further dialog, or post a customer-service event through EventPoster. Each test
 * builds a LoginBean from JSON, shows it on a fresh activity, and reads back the dialog, the
 * started activities, the reported states and the posted events.
 */
package app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.commom_ky.CommonPartyInit;
import com.app.commom_ky.entity.login.LoginBean;
import com.app.commom_ky.shared.UserSharedPreferences;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.commom_ky.utils.SignUtils;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoginPopupHelperTest {

    private Activity activity;
    /**
     * Every state the helper reports through its callback, in order.
     */
    private final List<Integer> states = new ArrayList<>();
    /**
     * Events posted through EventPoster, each stored as the event, a space, and then its data.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        Application application = RuntimeEnvironment.getApplication();
        CommonPartyInit.init(application);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        EventPoster.getInstance().register((event, data) -> events.add(event + " " + data));
    }

    private static LoginBean bean(String status, String... buttons) {
        StringBuilder json = new StringBuilder("{\"user_banned_status\":\"" + status
                + "\",\"popup_window_title\":\"Notice\",\"popup_window_content\":\"Your account\",\"popup_window_buttons\":[");
        // Buttons come as triples of text, type and URL, so the argument count must be a multiple
        // of three or the index runs past the end. Three arguments make one button object.
        for (int i = 0; i < buttons.length; i += 3) {
            json.append(i == 0 ? "" : ",").append(String.format("{\"desc\":\"%s\",\"type\":\"%s\",\"url\":\"%s\"}", buttons[i], buttons[i + 1], buttons[i + 2]));
        }
        return new Gson().fromJson(json + "]}", LoginBean.class);
    }

    private Dialog show(LoginBean bean) {
        LoginPopupHelper.showLoginPopup(activity, bean, states::add);
        // getLatestDialog returns the last dialog shown in this test, so null here means no dialog
        // has been shown yet.
        return ShadowDialog.getLatestDialog();
    }

    private static View view(Dialog dialog, String name) {
        return dialog.findViewById(ResourceUtils.getViewId(name));
    }

    private String nextUrl() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void nothingToShowReportsStateZero() {
        // No bean, a banned bean without buttons, and the status legal each report 0 without
        // showing a dialog.
        assertNull(show(null));
        assertNull(show(bean("banned")));
        assertNull(show(bean("legal", "OK", "web", "https://a.example")));
        assertEquals("[0, 0, 0]", states.toString());
    }

    @Test
    public void refundWarningButtonsReportAndOpenTheirUrls() {
        Dialog dialog = show(bean("refund_warn", "Refund", "web", "https://refund.example", "Rules", "web", "https://rules.example"));
        assertTrue(dialog.isShowing());
        assertEquals("Notice", ((TextView) view(dialog, "ky_text_dialog_title")).getText().toString());
        assertEquals("Your account", ((TextView) view(dialog, "ky_text_dialog_content")).getText().toString());
        // With two buttons, the first fills the cancel slot and the second fills the confirm slot.
        assertEquals("Refund", ((Button) view(dialog, "ky_button_dialog_cancel")).getText().toString());
        assertEquals("Rules", ((Button) view(dialog, "ky_button_dialog_confirm")).getText().toString());
        assertEquals(View.VISIBLE, view(dialog, "ky_img_close").getVisibility());

        view(dialog, "ky_button_dialog_cancel").performClick();
        assertEquals("https://refund.example", nextUrl());
        view(show(bean("refund_warn", "Refund", "web", "https://refund.example", "Rules", "web", "https://rules.example")),
                "ky_button_dialog_confirm").performClick();
        assertEquals("https://rules.example", nextUrl());
        Dialog closing = show(bean("refund_warn", "Refund", "web", "https://refund.example"));
        view(closing, "ky_img_close").performClick();
        assertFalse(closing.isShowing());
        // Three dialogs give three reports of 0; the single-button dialog is closed with the close
        // icon.
        assertEquals("[0, 0, 0]", states.toString());
    }

    @Test
    public void bannedAccountShowsSignInDialogAndOneButtonRunsItsOwnAction() {
        Dialog dialog = show(bean("banned", "Appeal", "web", "https://appeal.example"));
        // For a banned account the dialog can be neither closed nor cancelled, and its one button
        // sits in the confirm slot.
        assertEquals(View.GONE, view(dialog, "ky_img_close").getVisibility());
        assertEquals(View.GONE, view(dialog, "ky_button_dialog_cancel").getVisibility());
        Button only = (Button) view(dialog, "ky_button_dialog_confirm");
        assertEquals("Appeal", only.getText().toString());

        only.performClick();
        Dialog signIn = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, signIn);
        assertTrue(signIn.isShowing());
        assertEquals("https://appeal.example", nextUrl());
        // This path hands control to the new dialog and reports no state.
        assertTrue(states.isEmpty());
    }

    @Test
    public void customerServiceButtonSavesRedDotOrPostsSignedUrl() {
        UserSharedPreferences.saveString("ky_login_user_info", "{\"user_id\":\"u7\",\"bind_mobile\":\"010\"}");
        view(show(bean("refund_warn", "Help", "official", "")), "ky_button_dialog_confirm").performClick();
        // The event code 10011 and a space come before the URL, so stripping them leaves the whole
        // customer-service URL.
        String guestUrl = events.get(0).substring("10011 ".length());
        // Without saved role info, the URL marks a guest and takes the user id and mobile from the
        // saved login info; parameters appear in alphabetical key order.
        assertTrue(guestUrl, guestUrl.startsWith("https://kf.service.example?app_id=1024&game_id=sample_app&game_name=Game+SDK&guest=1"
                + "&jobs_id=&mobile=010&ouid=u7&plat_id=0&plat_name=%E5%AE%89%E5%8D%93&server_id=0&server_name=%E6%B8%B8%E5%AE%A2&timestamp="));
        assertTrue(guestUrl, guestUrl.contains("&user_id=u7&user_name=%E6%B8%B8%E5%AE%A2&sign="));
        Map<String, String> params = new HashMap<>();
        // Splits the query on & and each pair on its first =, keeping the values still
        // percent-encoded. The sign is then checked against one recomputed from all the other
        // parameters.
        for (String pair : guestUrl.substring(guestUrl.indexOf('?') + 1).split("&")) {
            params.put(pair.split("=", 2)[0], pair.split("=", 2)[1]);
        }
        String sign = params.remove("sign");
        assertEquals(SignUtils.getKFSign(activity, params), sign);

        UserSharedPreferences.saveString("ky_game_role_info", "{\"roleid\":\"r9\",\"rolename\":\"Hero\",\"serverid\":\"s2\",\"servername\":\"North\"}");
        view(show(bean("refund_warn", "Help", "official", "")), "ky_button_dialog_confirm").performClick();
        // Once role info is saved, guest becomes 0 and the server and user fields come from the
        // role.
        assertTrue(events.get(1), events.get(1).contains("&guest=0&") && events.get(1).contains("&server_id=s2&server_name=North&")
                && events.get(1).contains("&user_id=r9&user_name=Hero&sign="));

        // Setting the manifest meta-data module to "0" makes the button post 10010 with no data
        // and save customer_service_dot as 0 under ky_red_dot, instead of opening anything.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("module", "0");
        view(show(bean("refund_warn", "Help", "official", "")), "ky_button_dialog_confirm").performClick();
        assertEquals("10010 null", events.get(2));
        assertEquals("{\"customer_service_dot\":\"0\"}", UserSharedPreferences.getString("ky_red_dot"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Each of the three dialogs reported one state.
        assertEquals(3, states.size());
    }
}
