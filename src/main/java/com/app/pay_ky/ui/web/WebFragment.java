/*
 * Shows a web page inside a support dialog and lets the page navigate back or close the dialog
 * through JavaScript. fillViewHolder inflates the layout into the container at a fixed dialog
 * size. Then initView builds the WebView, enables JavaScript and DOM storage, registers
 * JSInterface as androidJs and loads url. Page scripts call androidJs.jsCallNative with a JSON
 * string. handleJson reads its code on the UI thread and either goes back a page or dismisses the
 * dialog. onDestroyView detaches and destroys the WebView.
 */
package com.app.pay_ky.ui.web;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.app.commom_ky.base.SupportBaseFragment;
import com.app.commom_ky.holder.HolderHelper;
import com.app.commom_ky.holder.ISupportDialog;
import com.app.commom_ky.utils.ResourceUtils;
import com.lzy.okgo.utils.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WebFragment extends SupportBaseFragment {

    private static final String WEB_URL = "web_url";
    private WebView mWebView;
    private FrameLayout mWebContainer;
    private String url = "";
    ISupportDialog mSupportDialog;
    private Boolean is_none_next;
    private ProgressBar mProgressBar;

    /**
     * js 回调JS 错误码
     */
    private static final int JS_CALL_BACK_OK = 0;//web 错误码 正常
    private static final int JS_CALL_BACK_FAIL = 1;//web 错误码 错误

    /**
     * Codes acted on by handleJson: 1005 steps back through the page history and closes the dialog
     * once none is left, and 1006 always closes it. Other codes, including 0 and 1, are ignored.
     */
    private static final int JS_CALL_BACK_BACK = 1005;//web 返回点击
    private static final int JS_CALL_BACK_CLOSE = 1006;//web 关闭按钮点击

    /**
     * Keeps the dialog both in the superclass and in mSupportDialog, which handleJson dismisses;
     * url is not loaded until initView runs.
     */
    public WebFragment(ISupportDialog mSupportDialog, String url, boolean is_none_next) {
        super(mSupportDialog);
        this.mSupportDialog = mSupportDialog;
        this.url = url;
        this.is_none_next = is_none_next;
    }


    public static WebFragment newInstance(ISupportDialog mSupportDialog, String url, boolean is_none_next) {
        return new WebFragment(mSupportDialog, url, is_none_next);
    }

    View web_fragment;

    @Override
    public void fillViewHolder(ViewGroup viewHolder) {
        // Width and height come from dimension resources looked up by name, so the page area has a
        // fixed dialog size instead of matching its parent.
        int width = mContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_width"));
        int height = mContext.getResources().getDimensionPixelSize(ResourceUtils.getDimenId("ky_dialog_height_kefu"));
        ViewGroup.LayoutParams lps = new ViewGroup.LayoutParams(width, height);
        web_fragment = HolderHelper.getInstance().fillViewToDialog(mContext, ResourceUtils.getLayoutId("ky_web_fragment"));
        viewHolder.addView(web_fragment, lps);
        // Must run after web_fragment is assigned, because initView finds its child views inside
        // it.
        initView();
    }

    public void initView() {
        mWebContainer = web_fragment.findViewById(ResourceUtils.getViewId("web_container_fl"));
        mProgressBar = web_fragment.findViewById(ResourceUtils.getViewId("progressBar"));
        // Created in code with mContext and added to the container; onDestroyView later removes
        // and destroys this same instance.
        mWebView = new WebView(mContext);
        mWebContainer.addView(mWebView);
        WebSettings webSettings = mWebView.getSettings();
        //支持javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setBuiltInZoomControls(false);
        //支持本地存储
        webSettings.setDomStorageEnabled(true);

        //载入时显示网络图片
        webSettings.setBlockNetworkImage(false);
        //不支持多窗口
        webSettings.setSupportMultipleWindows(false);
        //加载网络图片
        webSettings.setBlockNetworkImage(false);
        //使用缓存策略：默认
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //不需要初始焦点
        webSettings.setNeedInitialFocus(false);

        // Exposes JSInterface to page scripts as window.androidJs; only its @JavascriptInterface
        // method jsCallNative can be called from the page.
        mWebView.addJavascriptInterface(new JSInterface(), "androidJs");


        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar hides, and any lower value shows it with that progress, so it
                // comes back when a new page starts. For example, 40 shows the bar at 40 and 100
                // hides it.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
            }
        });
        Log.i("==========", url);
        mWebView.loadUrl(url);
    }

    /**
     * js调用android 处理结果
     *
     * @param message
     */
    public void handleJson(final String message) {
        // JavascriptInterface methods are called on a WebView background thread, so the work is
        // posted to the UI thread before it touches the WebView or the dialog.
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int code;
                try {
                    // A message such as {"code":1006} goes on to dismiss the dialog. One that is
                    // not JSON, or has no code convertible to int, throws JSONException and is
                    // dropped without effect.
                    code = new JSONObject(message).getInt("code");
                } catch (JSONException e) {
                    return;
                }
                // Back goes back a page while the WebView has one, and closes the dialog after that.
                if (code == JS_CALL_BACK_BACK && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else if (code == JS_CALL_BACK_BACK || code == JS_CALL_BACK_CLOSE) {
                    mSupportDialog.dismiss();
                }
            }
        });
    }


    /**
     * The null check covers a WebView that was never created because initView did not run. The
     * view is detached from its parent before it is stopped, cleared and destroyed.
     */
    public void onDestroyView() {
        if (mWebView != null) {
            ViewParent viewParent = mWebView.getParent();
            if (viewParent != null) {
                ViewGroup viewGroup = (ViewGroup) viewParent;
                viewGroup.removeView(mWebView);
            }
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.clearView();
            mWebView.removeAllViews();
            mWebView.destroy();

        }
    }

    /**
     * webView 与 Js 交互接口
     */
    public class JSInterface {

        @JavascriptInterface
        public void jsCallNative(String json) {
            // Runs on the page's call and passes the raw JSON string on; handleJson moves the work
            // to the UI thread.
            handleJson(json);
        }
    }

}
