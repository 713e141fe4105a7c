package com.app.pay_ky.ui.web;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.app.commom_ky.base.BaseDialog;
import com.app.commom_ky.utils.ResourceUtils;

/**
 * Shown as a dialog because it extends BaseDialog; launch shows it on the given activity. The
 * IS_HAS_TITLE, IS_NONE_NEXT and WEB_URL keys are not read here.
 */
public class KyWebActivity extends BaseDialog implements View.OnClickListener {

    public static String IS_HAS_TITLE = "is_has_title";
    public static String IS_NONE_NEXT = "is_none_next";
    public static String WEB_URL = "web_url";

    String url = "";
    boolean execute;
    Activity context;

    /**
     * Leaves url empty and execute unset; onClick still finishes the host activity.
     */
    public KyWebActivity(Activity context) {
        super(context);
        this.context = context;
    }

    public KyWebActivity(Activity context, String url, boolean execute) {
        super(context);
        this.url = url;
        this.execute = execute;
        this.context = context;
    }

    public static void launch(Context context, String url) {
        launch(context, url, false);
    }


    /***
     * @param context
     * @param url            加载的url
     * @param is_none_next
     */
    public static void launch(Context context, String url, boolean is_none_next) {
        // A dialog is not an Activity, so it is shown on the given activity, not started.
        new KyWebActivity((Activity) context, url, is_none_next).show();
    }



    @Override
    public void onClick(View v) {
        // Either back view closes the page: first the host activity is finished, then this dialog
        // is dismissed.
        if (v.getId()==ResourceUtils.getViewId("back_iv")||(v.getId()==ResourceUtils.getViewId("back_tv"))){

            context.finish();
            this.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId("ky_web_activity"));
        // Called after setContentView so the window fills the screen instead of wrapping its
        // content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        findViewById(ResourceUtils.getViewId("back_iv")).setOnClickListener(this);
        findViewById(ResourceUtils.getViewId("back_tv")).setOnClickListener(this);
        // The fragment receives this dialog as its ISupportDialog together with the stored url.
        // is_none_next is always false from here.
        loadRootHolder((ViewGroup) findViewById(ResourceUtils.getViewId("web_container_ll")), WebFragment.newInstance(this, url, false));

    }
}
