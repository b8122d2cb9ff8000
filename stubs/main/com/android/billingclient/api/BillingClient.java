// Stand-in for Google Play Billing's client; the store is not rebuilt. Setup answers OK, every product
// asked for has details, a purchase flow answers USER_CANCELED unless a test calls setPaying(true),
// owned purchases are those a flow paid or a test added, and consuming drops one.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    private static boolean paying;
    private static final List<Purchase> owned = Collections.synchronizedList(new ArrayList<>());

    /** For tests: whether the next purchase flows are paid. */
    public static void setPaying(boolean pay) {
        paying = pay;
    }

    /** For tests: a purchase the account owns and has not consumed. */
    public static void addOwned(Purchase purchase) {
        owned.add(purchase);
    }

    /** For tests: unpaid again, and nothing owned. */
    public static void reset() {
        paying = false;
        owned.clear();
    }

    public static List<Purchase> owned() {
        return new ArrayList<>(owned);
    }

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        /**
         * Builds without a listener or a pending-purchase setting; Play Billing's build throws for
         * either.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /** The store answers on the main thread, as Play Billing does. */
    private static void answer(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * Always OK and never disconnects, unlike a real store connection.
     */
    public void startConnection(BillingClientStateListener l) {
        answer(() -> l.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
        List<ProductDetails> details = new ArrayList<>();
        // Every id gets details, even one the store lacks; Play Billing leaves such ids out.
        for (QueryProductDetailsParams.Product p : params.products) {
            details.add(new ProductDetails(p.productId));
        }
        answer(() -> l.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), details));
    }

    /**
     * No purchase screen opens and the chosen product is ignored; only the listener answers.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (paying) {
            Purchase purchase = new Purchase(UUID.randomUUID().toString(), Purchase.PurchaseState.PURCHASED);
            owned.add(purchase);
            answer(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), List.of(purchase)));
        } else {
            answer(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null));
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
        List<Purchase> list = owned();
        answer(() -> l.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), list));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
        boolean had = owned.removeIf(p -> p.getPurchaseToken().equals(params.purchaseToken));
        int code = had ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        answer(() -> l.onConsumeResponse(new BillingResult(code), params.purchaseToken));
    }
}
