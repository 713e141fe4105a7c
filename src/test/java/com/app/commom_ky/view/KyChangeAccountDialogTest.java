/*
 * Checks KyChangeAccountDialog on a live activity. It covers the dialog's texts, its fixed window
 * size, buttons that dismiss it and report to an optional listener, the close icon with its state
 * callback, hiding the cancel button, and HTML content with clickable links. The show helper
 * builds each dialog with the same four texts and can attach a listener that records confirm or
 * cancel in heard.
 */
package com.app.commom_ky.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.commom_ky.CommonPartyInit;
import com.app.commom_ky.inter.OnDialogClickListener;
import com.app.commom_ky.utils.ResourceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KyChangeAccountDialogTest {

    private Activity activity;
    /**
     * Listener calls in order; the second test expects it to stay empty.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        CommonPartyInit.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private KyChangeAccountDialog show(boolean withListener) {
        KyChangeAccountDialog dialog = new KyChangeAccountDialog(activity, "Title", "Content", "OK", "Later");
        if (withListener) {
            dialog.setOnDialogClickListener(new OnDialogClickListener() {
                @Override
                public void onConfirm() {
                    heard.add("confirm");
                }

                @Override
                public void onCancel() {
                    heard.add("cancel");
                }
            });
        }
        dialog.show();
        return dialog;
    }

    private static <T extends View> T view(KyChangeAccountDialog dialog, String name) {
        return dialog.findViewById(ResourceUtils.getViewId(name));
    }

    @Test
    public void showsTextsAtItsSizeAndButtonsReportAndDismiss() {
        KyChangeAccountDialog dialog = show(true);
        assertEquals("Title", ((TextView) view(dialog, "ky_text_dialog_title")).getText().toString());
        assertEquals("Content", ((TextView) view(dialog, "ky_text_dialog_content")).getText().toString());
        assertEquals("OK", ((Button) view(dialog, "ky_button_dialog_confirm")).getText().toString());
        assertEquals("Later", ((Button) view(dialog, "ky_button_dialog_cancel")).getText().toString());
        // The close icon stays hidden until setClose is called.
        assertEquals(View.GONE, view(dialog, "ky_img_close").getVisibility());
        float density = activity.getResources().getDisplayMetrics().density;
        // The window is 300 by 220 dp, converted to pixels by rounding dp times density; at a
        // density of 2, for example, that is 600 by 440.
        assertEquals(Math.round(300 * density), dialog.getWindow().getAttributes().width);
        assertEquals(Math.round(220 * density), dialog.getWindow().getAttributes().height);

        view(dialog, "ky_button_dialog_confirm").performClick();
        assertFalse(dialog.isShowing());
        KyChangeAccountDialog second = show(true);
        view(second, "ky_button_dialog_cancel").performClick();
        assertFalse(second.isShowing());
        assertEquals("[confirm, cancel]", heard.toString());

        // Without a listener, a button click still dismisses the dialog.
        KyChangeAccountDialog noListener = show(false);
        view(noListener, "ky_button_dialog_confirm").performClick();
        assertFalse(noListener.isShowing());

        // The theme constructor gives the same width.
        KyChangeAccountDialog themed = new KyChangeAccountDialog(activity, ResourceUtils.getStyleId("dialog"));
        themed.show();
        assertEquals(Math.round(300 * density), themed.getWindow().getAttributes().width);
    }

    @Test
    public void closeControlCancelNoneAndHtmlContent() {
        final List<Integer> states = new ArrayList<>();
        KyChangeAccountDialog dialog = show(true);
        dialog.setCancelNone();
        assertEquals(View.GONE, view(dialog, "ky_button_dialog_cancel").getVisibility());
        // With cancel gone, confirm is centred in its FrameLayout.
        assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) view(dialog, "ky_button_dialog_confirm").getLayoutParams()).gravity);

        dialog.setEUType("Read the <a href=\"https://terms.example\">terms</a>");
        TextView content = view(dialog, "ky_text_dialog_content");
        assertEquals("Read the terms", content.getText().toString());
        // The visible text is 14 characters long, so spans over 0 to 14 cover all of it, and the
        // link keeps its href.
        assertEquals("https://terms.example", ((Spanned) content.getText()).getSpans(0, 14, URLSpan.class)[0].getURL());
        // The link movement method is what makes the link respond to taps.
        assertTrue(content.getMovementMethod() instanceof LinkMovementMethod);
        // setContentFont also renders HTML, so the bold tags are stripped from the text.
        dialog.setContentFont("<b>Bold</b> notice", Gravity.START);
        assertEquals("Bold notice", content.getText().toString());

        dialog.setClose(states::add);
        assertEquals(View.VISIBLE, view(dialog, "ky_img_close").getVisibility());
        // setNoClose hides the icon again after setClose has shown it.
        dialog.setNoClose();
        assertEquals(View.GONE, view(dialog, "ky_img_close").getVisibility());
        dialog.setClose(states::add);
        view(dialog, "ky_img_close").performClick();
        // Tapping close reports 0 and dismisses the dialog, and calls neither onConfirm nor
        // onCancel.
        assertEquals("[0]", states.toString());
        assertFalse(dialog.isShowing());
        assertTrue(heard.isEmpty());
    }
}
