/*
 * Robolectric tests for KyWebActivity. They use it as a dialog shown over a plain host Activity.
 * The WebView is taken as the first child of the "web_container_fl" view. The page's script bridge
 * is driven by fetching the "androidJs" interface from Robolectric's WebView shadow and calling it
 * directly. The tests check the window and box sizes, the loaded URL, and every way the dialog
 * closes: the two back views, script codes and the static launch helpers.
 */
package com.app.pay_ky.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.app.commom_ky.CommonPartyInit;
import com.app.commom_ky.utils.ResourceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class KyWebActivityTest {

    private static final String URL = "https://help.example/faq";
    private Activity activity;

    @Before
    public void setUp() {
        // Also called partway through a test to get a fresh host, because closing through a back
        // view finishes the current one and later asserts need an activity that is not finishing
        // yet.
        CommonPartyInit.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private KyWebActivity open() {
        // Uses the three-argument constructor with false; the last test covers launch with true,
        // and the first test also covers the one-argument constructor.
        KyWebActivity dialog = new KyWebActivity(activity, URL, false);
        dialog.show();
        return dialog;
    }

    private static WebView webView(KyWebActivity dialog) {
        // Relies on the dialog having added its WebView as child 0 of the frame container by the
        // time show() returns; any other child order makes this cast fail.
        return (WebView) ((ViewGroup) dialog.findViewById(ResourceUtils.getViewId("web_container_fl"))).getChildAt(0);
    }

    /**
     * Calls the bridge as page script would, off the normal JavaScript path, then idles the main
     * looper so work the bridge posts to the UI thread has run before the caller asserts.
     */
    private static void jsCallNative(WebView webView, String json) {
        ((WebFragment.JSInterface) shadowOf(webView).getJavascriptInterface("androidJs")).jsCallNative(json);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsPageFullScreenAndBackClosesIt() {
        KyWebActivity dialog = open();
        // The window itself fills the screen, while the content box inside "web_container_ll" has
        // a fixed size in dp; at density 2.0 the asserts expect 720 by 640 pixels.
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, dialog.getWindow().getAttributes().width);
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, dialog.getWindow().getAttributes().height);
        ViewGroup.LayoutParams box = ((ViewGroup) dialog.findViewById(ResourceUtils.getViewId("web_container_ll"))).getChildAt(0).getLayoutParams();
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals(Math.round(360 * density), box.width);
        assertEquals(Math.round(320 * density), box.height);
        WebView webView = webView(dialog);
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        // Tapping back_tv does four things, each checked below: it finishes the host activity,
        // dismisses the dialog, detaches the WebView from its parent and destroys it.
        dialog.findViewById(ResourceUtils.getViewId("back_tv")).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(dialog.isShowing());
        assertNull(webView.getParent());
        assertTrue(shadowOf(webView).wasDestroyCalled());

        setUp();
        KyWebActivity second = open();
        second.findViewById(ResourceUtils.getViewId("back_iv")).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(second.isShowing());

        setUp();
        // The one-argument constructor gives no URL, yet back_iv must still finish the host and
        // dismiss the dialog.
        KyWebActivity bare = new KyWebActivity(activity);
        bare.show();
        bare.findViewById(ResourceUtils.getViewId("back_iv")).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(bare.isShowing());
    }

    @Test
    public void pageScriptGoesBackOrClosesOnTheUiThread() {
        KyWebActivity dialog = open();
        WebView webView = webView(dialog);
        ShadowWebView shadow = shadowOf(webView);
        // Two history entries make canGoBack true, so the first 1005 steps back once and the
        // dialog stays up.
        shadow.pushEntryToHistory(URL);
        shadow.pushEntryToHistory(URL + "/answer");
        jsCallNative(webView, "{\"code\":1005}");
        assertEquals(1, shadow.getGoBackInvocations());
        assertTrue(dialog.isShowing());
        // Code 0 and a body that is not JSON must both be ignored, leaving the dialog showing.
        jsCallNative(webView, "{\"code\":0}");
        jsCallNative(webView, "not json");
        assertTrue(dialog.isShowing());
        // After one step back only one entry is left, so this 1005 has nowhere to go and instead
        // closes the dialog and destroys the WebView.
        jsCallNative(webView, "{\"code\":1005}");
        assertFalse(dialog.isShowing());
        assertTrue(shadow.wasDestroyCalled());

        // Code 1006 is sent without idling: the dialog is still up until the looper runs, which
        // shows the close is posted to the UI thread; unlike the back views, this close leaves the
        // host activity running.
        WebView closing = webView(open());
        ((WebFragment.JSInterface) shadowOf(closing).getJavascriptInterface("androidJs")).jsCallNative("{\"code\":1006}");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void launchShowsTheWebDialogOnTheActivity() {
        // launch creates and shows the dialog itself, so the test can only reach it through
        // ShadowDialog.getLatestDialog; the second call checks that the boolean overload also
        // loads its URL.
        KyWebActivity.launch(activity, URL);
        KyWebActivity shown = (KyWebActivity) ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals(URL, shadowOf(webView(shown)).getLastLoadedUrl());

        KyWebActivity.launch(activity, URL + "/next", true);
        KyWebActivity next = (KyWebActivity) ShadowDialog.getLatestDialog();
        assertTrue(next.isShowing());
        assertEquals(URL + "/next", shadowOf(webView(next)).getLastLoadedUrl());
    }
}
