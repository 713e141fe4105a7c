/*
 * Builds the forms for four pay-server calls and routes each code-0 answer through a private
 * Answer that picks which PayView method hears success. Order calls send every set OrderPayInfo
 * field, and purchase calls send the billing purchase's JSON, signature and token. The resource id
 * and base URL default from SDKSetUtils when the presenter is made and can be replaced before a
 * call; each call uses the values current when it runs.
 */
package com.app.pay_ky.ui.presenter;

import com.app.commom_ky.entity.BaseApiResponse;
import com.app.commom_ky.utils.config.SDKSetUtils;
import com.app.pay_ky.entity.OrderPayInfo;
import com.app.pay_ky.entity.PayOrderInfo;
import com.app.pay_ky.ui.view.PayView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.utils.HttpUtils;

import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/**
 * Talks to the pay server. Each call POSTs a form to baseUrl + path on a worker thread and reports
 * the answer to the view on the UI thread: code 0 goes to the call's own result, another code to
 * onPayOrderFailure, and an I/O or parse error to loadDataFail.
 */
public class PayPresenter {

    /**
     * The anonymous TypeToken subclass keeps the generic argument, so Gson fills data as a
     * PayOrderInfo instead of a map.
     */
    private static final Type ANSWER_TYPE = new TypeToken<BaseApiResponse<PayOrderInfo>>() {}.getType();

    private final PayView mView;
    /**
     * Starts as an empty order, so a call before initOrderInfo sends only the fields that fresh
     * object has set, plus resource_id.
     */
    private OrderPayInfo mOrderInfo = new OrderPayInfo();
    /**
     * Read once at construction; later changes in SDKSetUtils are seen only through initResourceId
     * or initBaseUrl.
     */
    private String mResourceId = SDKSetUtils.getPayResourceId();
    private String mBaseUrl = SDKSetUtils.getPayUrl();

    /**
     * Gets data only for code-0 answers; post handles the other outcomes.
     */
    private interface Answer {
        void onData(PayOrderInfo payOrderInfo);
    }

    public PayPresenter(PayView view) {
        mView = view;
    }

    public void initOrderInfo(OrderPayInfo orderInfo) {
        // The order is read by doGooglePay and doRewardGooglePay when they build their forms, on
        // the caller's thread; a null order makes getAsJsonObject throw there.
        mOrderInfo = orderInfo;
    }

    public void initResourceId(String resourceId) {
        mResourceId = resourceId;
    }

    public void initBaseUrl(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    /**
     * Places the order on the pay server.
     */
    public void doGooglePay() {
        // Success passes the order, with its order_id, to onPayOrderSuccess, where
        // PayCenterActivity starts billing.
        post("pay/order", orderForm(), new Answer() {
            @Override
            public void onData(PayOrderInfo payOrderInfo) {
                mView.onPayOrderSuccess(payOrderInfo);
            }
        });
    }

    /**
     * Places a reward order; result 12 means a bought product waits to be consumed with the token.
     */
    public void doRewardGooglePay(String googlePayId) {
        Map<String, String> form = orderForm();
        // Put after orderForm runs, so it replaces any field of the same name the order already
        // held.
        form.put("google_pay_id", googlePayId);
        post("pay/reward", form, new Answer() {
            @Override
            public void onData(PayOrderInfo payOrderInfo) {
                if (payOrderInfo.getResult() == 12) {
                    mView.onQueryUnConsumeOrderResult(12, payOrderInfo.getPurchase_token());
                } else {
                    // Any other result is handled as a placed order.
                    mView.onPayOrderSuccess(payOrderInfo);
                }
            }
        });
    }

    /**
     * Has the pay server verify a consumed purchase for its order.
     */
    public void doConsumeSendToGooogle(String mgOrderId, String originalJson, String signature, String purchaseToken, String googleOrderId) {
        Map<String, String> form = new HashMap<>();
        // These two ids tie the verification to both the server order and the billing order;
        // purchaseForm adds the resource and purchase fields.
        form.put("mg_order_id", mgOrderId);
        form.put("google_order_id", googleOrderId);
        post("pay/google/verify", purchaseForm(form, originalJson, signature, purchaseToken), consumeAnswer());
    }

    /**
     * Sends a consumed pre-registration gift purchase to the pay server.
     */
    public void doSendGooogleGift(String originalJson, String signature, String purchaseToken) {
        // No order ids are sent: the form holds only resource_id and the three purchase fields.
        post("pay/google/gift", purchaseForm(new HashMap<String, String>(), originalJson, signature, purchaseToken), consumeAnswer());
    }

    private Answer consumeAnswer() {
        // Shared by both purchase calls; success goes to onPayConsumeSuccess.
        return new Answer() {
            @Override
            public void onData(PayOrderInfo payOrderInfo) {
                mView.onPayConsumeSuccess(payOrderInfo);
            }
        };
    }

    /**
     * Fills and returns the map it was given, so each caller passes a fresh one.
     */
    private Map<String, String> purchaseForm(Map<String, String> form, String originalJson, String signature, String purchaseToken) {
        form.put("resource_id", mResourceId);
        form.put("original_json", originalJson);
        form.put("signature", signature);
        form.put("purchase_token", purchaseToken);
        return form;
    }

    /**
     * @return every field the order has set, under its own name
     */
    private Map<String, String> orderForm() {
        Map<String, String> form = new HashMap<>();
        // By default Gson leaves null fields out of the tree, so unset order fields are not sent;
        // numbers become text, so a numeric 1000 goes as "1000".
        for (Map.Entry<String, JsonElement> field : new Gson().toJsonTree(mOrderInfo).getAsJsonObject().entrySet()) {
            form.put(field.getKey(), field.getValue().getAsString());
        }
        // Put last, so it overrides any resource_id field from the order.
        form.put("resource_id", mResourceId);
        return form;
    }

    private void post(final String path, final Map<String, String> form, final Answer answer) {
        // Runs on the caller's thread before the request starts; both paths below call
        // dismissLoadView first.
        mView.showLoadingView();
        // A new thread per call, so overlapping calls run in parallel and their answers can arrive
        // in any order.
        new Thread() {
            @Override
            public void run() {
                try {
                    // Network and parse errors both land in the catch below.
                    final BaseApiResponse<PayOrderInfo> response = new Gson().fromJson(request(path, form), ANSWER_TYPE);
                    HttpUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.dismissLoadView();
                            // A non-zero code goes to onPayOrderFailure for every call, the
                            // purchase verifications included.
                            if (response.getCode() != 0) {
                                mView.onPayOrderFailure(response.getMsg());
                            } else {
                                answer.onData(response.getData());
                            }
                        }
                    });
                } catch (final Exception e) {
                    HttpUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mView.dismissLoadView();
                            // String.valueOf turns a missing exception message into the text
                            // "null".
                            mView.loadDataFail(String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }.start();
    }

    private String request(String path, Map<String, String> form) throws Exception {
        StringBuilder body = new StringBuilder();
        // HashMap order, so fields go out in no fixed order; each part is URL-encoded, so "a b" is
        // sent as a+b and a null value as "null".
        for (Map.Entry<String, String> field : form.entrySet()) {
            body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(field.getKey(), "UTF-8"))
                    .append("=").append(URLEncoder.encode(String.valueOf(field.getValue()), "UTF-8"));
        }
        // The path is joined to the base as is, so mBaseUrl must end in "/" for "pay/order" to
        // land under it.
        HttpURLConnection connection = (HttpURLConnection) new URL(mBaseUrl + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The body is written and its stream closed before the answer is read.
        try (OutputStream output = connection.getOutputStream()) {
            output.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws for HTTP error statuses, and an empty body makes next throw, so
        // both end in loadDataFail; the "\\A" delimiter makes the whole body one token.
        try (Scanner answer = new Scanner(connection.getInputStream(), "UTF-8")) {
            return answer.useDelimiter("\\A").next();
        } finally {
            // Runs even when reading fails.
            connection.disconnect();
        }
    }
}
