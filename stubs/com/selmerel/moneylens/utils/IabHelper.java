/*
 * Stand-in for the store's billing service, which can't be had here. It answers unpaid: set-up
 * succeeds, an inventory query lists the details of each product asked for from its own small
 * product list and no purchase, and a purchase flow ends in failure with no purchase. Only a test's
 * own call to setOwned marks a product owned.
 */
package com.selmerel.moneylens.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    private static final SkuDetails[] PRODUCTS = {
            new SkuDetails("ad_free_once", "Ad-free", "Removes all ads from the app", "$0.99")
    };
    private static final Set<String> owned = new HashSet<String>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean disposed;

    public IabHelper(Context context, String base64PublicKey) {
    }

    /** For tests only: the store then reports the product as owned. */
    public static void setOwned(String sku, boolean isOwned) {
        if (isOwned) owned.add(sku);
        else owned.remove(sku);
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public void queryInventoryAsync(boolean querySkuDetails, List moreSkus, final QueryInventoryFinishedListener listener) {
        final Inventory inventory = new Inventory();
        for (SkuDetails details : PRODUCTS) {
            if (querySkuDetails && moreSkus.contains(details.getSku())) inventory.addSkuDetails(details);
            if (owned.contains(details.getSku())) inventory.addPurchase(new Purchase(details.getSku()));
        }
        deliver(new Runnable() {
            public void run() {
                listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
            }
        });
    }

    public void launchSubscriptionPurchaseFlow(Activity act, String sku, int requestCode,
                                               final OnIabPurchaseFinishedListener listener, String extraData) {
        deliver(new Runnable() {
            public void run() {
                listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                        "Billing service unavailable on device."), null);
            }
        });
    }

    public void dispose() {
        disposed = true;
    }

    private void deliver(final Runnable callback) {
        handler.post(new Runnable() {
            public void run() {
                if (!disposed) callback.run();
            }
        });
    }
}
