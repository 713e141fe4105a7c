// Stand-in for Google Play billing, which cannot run here. There is no store: it connects with 0,
// a purchase ends user-cancelled with no purchases and nothing is owned, unless a test's own call
// to addPurchase puts a bought, unconsumed purchase in it. Consuming an owned token answers 0 and
// removes it; any other token answers 8. Every answer comes later, on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public interface Listener<T> {
        void onResult(BillingResult result, T value);
    }

    private static final List<Purchase> owned = new ArrayList<>();

    /**
     * For a test's own use only: the store now holds this bought purchase.
     */
    public static void addPurchase(Purchase purchase) {
        owned.add(purchase);
    }

    public void startConnection(Listener<Void> listener) {
        answer(listener, 0, null);
    }

    /**
     * Shows no purchase screen, unlike Play billing, which opens the store's flow and reports
     * through a PurchasesUpdatedListener; here the answer comes straight from the test-added
     * purchases, with code 1 when none match.
     */
    public void launchBillingFlow(Activity activity, String productId, Listener<List<Purchase>> listener) {
        List<Purchase> bought = new ArrayList<>();
        for (Purchase purchase : owned) {
            if (purchase.productId().equals(productId)) {
                bought.add(purchase);
            }
        }
        answer(listener, bought.isEmpty() ? 1 : 0, bought);
    }

    public void queryPurchases(Listener<List<Purchase>> listener) {
        answer(listener, 0, new ArrayList<>(owned));
    }

    public void queryPurchaseHistory(Listener<List<PurchaseHistoryRecord>> listener) {
        List<PurchaseHistoryRecord> history = new ArrayList<>();
        for (Purchase purchase : owned) {
            history.add(new PurchaseHistoryRecord(purchase.productId()));
        }
        answer(listener, 0, history);
    }

    public void consume(String purchaseToken, Listener<String> listener) {
        boolean consumed = false;
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                consumed = owned.remove(purchase);
                break;
            }
        }
        answer(listener, consumed ? 0 : 8, purchaseToken);
    }

    private static <T> void answer(final Listener<T> listener, final int code, final T value) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(new BillingResult(code), value);
            }
        });
    }
}
