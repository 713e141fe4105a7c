/*
 * Walks through a host game's use of the SDK. The game activity sets up the SDK, the server URL, a
 * signed-in user and an event listener. run() then shows a banned-account login popup, taps its
 * button and reports the web dialog that appears. Finally it asks for a reward and polls until the
 * callback has run, then stops the server.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.commom_ky.CommonPartyInit;
import com.app.commom_ky.entity.login.LoginBean;
import com.app.commom_ky.shared.AppSharedPreferences;
import com.app.commom_ky.shared.UserSharedPreferences;
import com.app.commom_ky.utils.ResourceUtils;
import com.app.pay_ky.entity.OrderPayInfo;
import com.app.pay_ky.ui.web.KyWebActivity;
import com.google.gson.Gson;
import com.solmera.pay.DeterminePayAnchor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import app.support.EventPoster;
import app.support.LoginPopupHelper;
import payserver.PayServer;

/**
 * The host's part, as a game does it: GameActivity starts the SDK and uses it, and run() plays it
 * under Robolectric, printing what each step gave. Run with: mvn -q test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    public static class GameActivity extends Activity {

        /**
         * Started in onCreate for each activity and stopped only at the end of run().
         */
        PayServer payServer;
        /**
         * Set from the reward callback, which runs on the main looper; run() polls it.
         */
        boolean rewarded;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Started before super.onCreate, so that the SDK tracks this activity too.
            CommonPartyInit.init(getApplication());
            super.onCreate(savedInstanceState);
            try {
                payServer = new PayServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            AppSharedPreferences.saveString("KY_PAY_BASE_URL", payServer.getUrl());
            // Saves a signed-in user as JSON with user_id player1 and an empty bind_mobile.
            UserSharedPreferences.saveString("ky_login_user_info", "{\"user_id\":\"player1\",\"bind_mobile\":\"\"}");
            // Every SDK event is printed. For event 10011 the data is cast to a String and opened
            // as a URL in the web dialog, so other data for that event would throw here.
            EventPoster.getInstance().register((event, data) -> {
                System.out.println("SDK event " + event + ": " + data);
                if (event == 10011) {
                    KyWebActivity.launch(this, (String) data);
                }
            });
        }

        void showLoginPopup(String loginJson) {
            // Parses the popup JSON with Gson into LoginBean, then shows the popup on this
            // activity and prints each state it reports.
            LoginBean bean = new Gson().fromJson(loginJson, LoginBean.class);
            LoginPopupHelper.showLoginPopup(this, bean, state -> System.out.println("Login state: " + state));
        }

        void sendReward(String productId) {
            OrderPayInfo order = new OrderPayInfo();
            order.setGoogle_pay_id(productId);
            order.setRole_id("hero-1");
            // Unlike the tests' orders, this one sets no pay amount; the callback prints the
            // server order id that sendReward has filled in by then.
            new DeterminePayAnchor().sendReward(order, (code, msg) -> {
                System.out.println("Reward " + productId + ": " + code + " " + msg + ", server order " + order.getMg_order_id());
                rewarded = true;
            });
        }
    }

    @Test
    public void run() throws Exception {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        System.out.println("Pay server: " + game.payServer.getUrl());

        // A banned user with one button of type "official"; after it is clicked, the latest dialog
        // is read as the web dialog it opened.
        game.showLoginPopup("{\"user_banned_status\":\"banned\",\"popup_window_title\":\"Account suspended\","
                + "\"popup_window_content\":\"Contact customer service.\",\"popup_window_buttons\":[{\"desc\":\"Contact us\",\"type\":\"official\"}]}");
        Dialog popup = ShadowDialog.getLatestDialog();
        TextView button = popup.findViewById(ResourceUtils.getViewId("ky_button_dialog_confirm"));
        System.out.println("Popup: " + ((TextView) popup.findViewById(ResourceUtils.getViewId("ky_text_dialog_title"))).getText()
                + " / " + ((TextView) popup.findViewById(ResourceUtils.getViewId("ky_text_dialog_content"))).getText()
                + " / button " + button.getText());
        button.performClick();
        Dialog web = ShadowDialog.getLatestDialog();
        ViewGroup page = web.findViewById(ResourceUtils.getViewId("web_container_fl"));
        System.out.println("Web dialog showing: " + web.isShowing() + ", loads " + shadowOf((android.webkit.WebView) page.getChildAt(0)).getLastLoadedUrl());
        web.dismiss();

        game.sendReward("gem_100");
        // Polls for up to about 5 seconds, sleeping so the server threads progress and idling so
        // posted callbacks run.
        for (int i = 0; i < 500 && !game.rewarded; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        game.payServer.stop();
    }
}
