/*
 * Robolectric tests of the Google Play purchase path, with the game already launched so billing is
 * connected and products are loaded. The BillingClient used here has test controls: setPaying
 * decides whether a launched flow ends paid, addOwned seeds owned purchases, and owned() lists
 * what is still unconsumed. Delivery is checked in NativeGame.calls(), where pay success shows as
 * 20100 with the success text.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.fenvelix.fish2.online.AndroidApi;
import com.fenvelix.fish2.online.CmgameApplication;
import com.fenvelix.fish2.online.GGPay;
import com.fenvelix.fish2.online.MainActivity;
import com.fenvelix.fish2.online.pay.ali.AliPay;

import java.util.List;

import org.junit.Test;

import stub.NativeGame;

public class BillingTest extends GameTest {
    private static final String COINS = "com.fenvelix.fish2.online.60000";

    /**
     * Launch alone must connect billing, wire the activity into AndroidApi and AliPay, load the
     * listed products and cache both AdMob ads.
     */
    @Test
    public void startConnectsBillingAndLoadsAds() {
        assertTrue(game.getApplication() instanceof CmgameApplication);
        assertSame(game, AndroidApi.mainActivity);
        assertSame(game, AliPay.m_MainActivity);
        assertTrue(GGPay.HM_Products.containsKey(COINS));
        assertTrue(GGPay.HM_Products.containsKey("com.fenvelix.fish2.online.707200"));
        assertNotNull(MainActivity.mRewardedAd);
        assertNotNull(MainActivity.mInterstitialAd);
    }

    @Test
    public void paidPurchaseIsConsumedAndDelivered() {
        // With paying on, the purchase completes, is consumed, leaving the owned list empty, and
        // is delivered once; waitFor covers the asynchronous consume.
        BillingClient.setPaying(true);
        game.pay(COINS);
        waitFor(() -> !NativeGame.calls().isEmpty());
        assertEquals(List.of("20100:支付成功"), NativeGame.calls());
        assertTrue(BillingClient.owned().isEmpty());
    }

    @Test
    public void unpaidPurchaseSendsNothing() {
        // With paying off, the flow ends without a purchase, so after idle nothing has reached the
        // game.
        game.pay(COINS);
        idle();
        assertTrue(NativeGame.calls().isEmpty());
    }

    @Test
    public void unknownProductConnectsAgainWithoutFlow() {
        BillingClient.setPaying(true);
        // An id not in HM_Products makes pay replace billingClient with a new connection instead
        // of starting a flow; the changed reference is what the test waits for.
        BillingClient before = MainActivity.billingClient;
        game.pay("com.fenvelix.fish2.online.unknown");
        waitFor(() -> MainActivity.billingClient != before);
        idle();
        assertTrue(BillingClient.owned().isEmpty());
        assertTrue(NativeGame.calls().isEmpty());
    }

    @Test
    public void ownedPurchaseIsDeliveredAtStartAndPendingOneLeft() {
        // A second launch runs buDan: the paid purchase is consumed and delivered, while the
        // pending one stays owned and unreported.
        Purchase pending = new Purchase("pending", Purchase.PurchaseState.PENDING);
        BillingClient.addOwned(new Purchase("paid", Purchase.PurchaseState.PURCHASED));
        BillingClient.addOwned(pending);
        MainActivity again = launch();
        assertNotSame(game, again);
        waitFor(() -> BillingClient.owned().size() == 1);
        idle();
        assertEquals(List.of("20100:支付成功"), NativeGame.calls());
        assertEquals(List.of(pending), BillingClient.owned());
    }
}
