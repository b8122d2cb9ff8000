/*
 * Drives Google Play in-app billing through the shared MainActivity.billingClient, which must be
 * connected before any method here runs. createProductDetails fills HM_Products by product id.
 * handlePurchase consumes a bought item and, only after the consume succeeds, sends the game the
 * pay-success command on the UI thread. buDan feeds every owned in-app purchase back through
 * handlePurchase, so anything paid but not consumed earlier is delivered then.
 */
package com.fenvelix.fish2.online;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Google Play billing over MainActivity.billingClient: the game's product details, consuming and
 * delivering purchases, and re-delivering (buDan) those paid but never consumed.
 */
public class GGPay {
    /**
     * Product ids asked of Play; an id missing here never reaches HM_Products, even if Play knows
     * it.
     */
    private static final String[] skus = {
            "com.fenvelix.fish2.online.60000",
            "com.fenvelix.fish2.online.10",
            "com.fenvelix.fish2.online.121200",
            "com.fenvelix.fish2.online.1356800",
            "com.fenvelix.fish2.online.255000",
            "com.fenvelix.fish2.online.2894400",
            "com.fenvelix.fish2.online.50",
            "com.fenvelix.fish2.online.6468000",
            "com.fenvelix.fish2.online.707200"
    };

    /** The loaded product details by product id. */
    public static HashMap<String, ProductDetails> HM_Products = new HashMap<>();

    /**
     * Asynchronous: returns at once and fills HM_Products later from the listener; on a non-OK
     * result the map keeps what it had, and a repeated load replaces entries with the same id.
     */
    public static void createProductDetails() {
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (String sku : skus) {
            productList.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(sku)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build());
        }
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
        MainActivity.billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    for (ProductDetails details : list) {
                        HM_Products.put(details.getProductId(), details);
                    }
                }
            }
        });
    }

    /**
     * Re-delivers purchases still owned: every in-app purchase Play reports goes through
     * handlePurchase, which skips pending ones and consumes and delivers paid ones.
     */
    public static void buDan() {
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
        MainActivity.billingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                // An empty list delivers nothing; each purchase is consumed on its own, so two
                // owned paid purchases give two success calls.
                for (Purchase purchase : list) {
                    handlePurchase(purchase);
                }
            }
        });
    }

    /** Consumes a purchased one, so it can be bought again, and tells the game; a pending one is left. */
    public static void handlePurchase(Purchase purchase) {
        // A pending purchase is neither consumed nor delivered; it stays owned, so a later buDan
        // delivers it once its state is PURCHASED.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }
        // Consuming by purchase token removes the item from the owned list, which lets the same
        // product be bought again.
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        MainActivity.billingClient.consumeAsync(params, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                // Delivery follows only a successful consume; on failure the purchase stays owned
                // and the next buDan tries it again, so a paid item is not delivered twice.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The game is told on the UI thread, whichever thread runs this listener.
                    MainActivity.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AndroidApi.sayHello(Content.CMD_JTC_PAY, "支付成功");
                        }
                    });
                }
            }
        });
    }
}
