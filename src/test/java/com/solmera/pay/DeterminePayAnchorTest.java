/*
 * Tests DeterminePayAnchor's pay, sendReward and checkReward against a local PayServer and the
 * test billing client. setUp points the SDK at the server by saving its URL under KY_PAY_BASE_URL,
 * and builds a host activity. Every callback answer is appended to the shared heard list. The
 * tests wait on that list by sleeping and idling the main looper, since HTTP work runs on other
 * threads while billing answers are posted to the UI thread. pay only starts PayCenterActivity by
 * intent, so the test builds that activity itself and then waits for its answer.
 */
package com.solmera.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.app.commom_ky.CommonPartyInit;
import com.app.commom_ky.shared.AppSharedPreferences;
import com.app.pay_ky.entity.OrderPayInfo;
import com.app.pay_ky.inters.CheckCallBack;
import com.app.pay_ky.inters.PayCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import payserver.PayServer;

@RunWith(RobolectricTestRunner.class)
public class DeterminePayAnchorTest {

    private Application application;
    private ActivityController<Activity> game;
    private PayServer server;
    private final List<String> heard = new ArrayList<>();
    /**
     * One anchor serves every call within a test; the gift test creates new anchors instead, so
     * nothing held by an earlier instance carries over.
     */
    private final DeterminePayAnchor anchor = new DeterminePayAnchor();
    private final PayCallBack payCallBack = new PayCallBack() {
        @Override
        public void onPaySuccess(String orderId) {
            heard.add("paid " + orderId);
        }

        @Override
        public void onPayFailure(String message) {
            heard.add("failed " + message);
        }
    };
    /**
     * Only the code is recorded, which is why the reward test can compare the whole list with a
     * string of codes.
     */
    private final CheckCallBack checkCallBack = (code, msg) -> heard.add(String.valueOf(code));

    @Before
    public void setUp() throws Exception {
        application = RuntimeEnvironment.getApplication();
        CommonPartyInit.init(application);
        server = new PayServer();
        AppSharedPreferences.saveString("KY_PAY_BASE_URL", server.getUrl());
        game = Robolectric.buildActivity(Activity.class).setup();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static OrderPayInfo order(String googlePayId) {
        OrderPayInfo order = new OrderPayInfo();
        order.setGoogle_pay_id(googlePayId);
        order.setPay_amount("1.99");
        order.setRole_id("r1");
        return order;
    }

    private static Purchase purchase(String productId, String token) throws Exception {
        // Builds the purchase JSON from the token: purchase("pre_gift", "t3") gives order id
        // "GPA.t3", token "t3" and signature "sig-t3", which the gift test then checks field by
        // field.
        return new Purchase("{\"orderId\":\"GPA." + token + "\",\"productId\":\"" + productId + "\",\"purchaseToken\":\"" + token + "\"}", "sig-" + token);
    }

    /** Runs what the workers and billing post to the UI thread until done holds, or 5 seconds pass. */
    private static void runUiUntil(BooleanSupplier done) throws InterruptedException {
        // Both steps are needed. The sleep lets the server and worker threads progress, and idle
        // runs whatever they and the billing client have posted to the main looper.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void awaitAnswers(int count) throws InterruptedException {
        runUiUntil(() -> heard.size() >= count);
        // The count is checked exactly after the wait, so an unexpected extra answer also fails;
        // the list is printed as the failure message.
        assertEquals(heard.toString(), count, heard.size());
    }

    private void runPayCenter() throws InterruptedException {
        // Each pay must yield exactly one new answer.
        int answers = heard.size() + 1;
        Intent started = shadowOf(application).getNextStartedActivity();
        assertEquals(PayCenterActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric records the started intent but does not run the activity, so the test builds
        // PayCenterActivity from that same intent.
        ActivityController<PayCenterActivity> payCenter = Robolectric.buildActivity(PayCenterActivity.class, started).setup();
        awaitAnswers(answers);
        // The activity is expected to finish itself once it has answered.
        assertTrue(payCenter.get().isFinishing());
        payCenter.destroy();
    }

    @Test
    public void payEndsUnpaidUntilThePurchaseIsMade() throws Exception {
        // Nothing is owned yet, so billing answers 1 and pay fails as cancelled.
        anchor.pay(order("gem_100"), payCallBack);
        runPayCenter();
        assertEquals("failed Payment cancelled", heard.get(0));

        BillingClient.addPurchase(purchase("gem_100", "t1"));
        anchor.pay(order("gem_100"), payCallBack);
        runPayCenter();
        // The cancelled pay already took order MG1 from the server's counter, so this paid order
        // is MG2, which verify accepts because the server issued it.
        assertEquals("paid MG2", heard.get(1));

        // An empty product id makes the server answer "No product", and that message is passed
        // straight to onPayFailure.
        anchor.pay(order(""), payCallBack);
        runPayCenter();
        assertEquals("failed No product", heard.get(2));

        // Once the host activity is destroyed, pay starts no activity at all.
        game.destroy();
        anchor.pay(order("gem_100"), payCallBack);
        assertNull(shadowOf(application).getNextStartedActivity());
    }

    @Test
    public void sendRewardPlacesOrderOrConsumesWaitingPurchase() throws Exception {
        OrderPayInfo order = order("gem_500");
        // No reward token is registered, so the answer is 10003, and the order is filled with the
        // server's id MG1.
        anchor.sendReward(order, checkCallBack);
        awaitAnswers(1);
        assertEquals("10003", heard.get(0));
        assertEquals("MG1", order.getMg_order_id());

        // The server answers result 12 with token t2, and consuming that owned token succeeds,
        // giving 10004.
        server.registerReward("gem_500", "t2");
        BillingClient.addPurchase(purchase("gem_500", "t2"));
        anchor.sendReward(order, checkCallBack);
        awaitAnswers(2);
        assertEquals("10004", heard.get(1));

        // The token is not owned, so consuming it gets code 8, giving 10005.
        server.registerReward("gem_500", "not-owned");
        anchor.sendReward(order, checkCallBack);
        awaitAnswers(3);
        assertEquals("10005", heard.get(2));

        // An empty product and a stopped server both end in 10006.
        anchor.sendReward(order(""), checkCallBack);
        awaitAnswers(4);
        server.stop();
        anchor.sendReward(order, checkCallBack);
        awaitAnswers(5);
        assertEquals("[10003, 10004, 10005, 10006, 10006]", heard.toString());
    }

    @Test
    public void preRegistrationGiftIsConsumedAndSent() throws Exception {
        BillingClient.addPurchase(purchase("pre_gift", "t3"));
        anchor.checkReward();
        // A fixed wait is used because a gift that is never sent leaves nothing to wait on;
        // without the saved gift code, nothing reaches the server.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.getGifts().isEmpty());

        AppSharedPreferences.saveString("pre_registration_gift_code", "pre_gift");
        // With pre_registration_gift_code naming the owned product, checkReward consumes it and
        // posts the purchase's JSON, signature and token to the server.
        new DeterminePayAnchor().checkReward();
        runUiUntil(() -> !server.getGifts().isEmpty());
        Map<String, String> gift = server.getGifts().get(0);
        assertEquals(purchase("pre_gift", "t3").getOriginalJson(), gift.get("original_json"));
        assertEquals("sig-t3", gift.get("signature"));
        assertEquals("t3", gift.get("purchase_token"));

        // The purchase was consumed by the previous check, so a further check sends no second
        // gift.
        new DeterminePayAnchor().checkReward();
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, server.getGifts().size());
    }
}
