/*
 * Robolectric tests of the ad paths: AdmobActivity's rewarded dialog and interstitial, the
 * AppLovin interstitial and rewarded loads, the WeChat refresh broadcast and CounterView drawing.
 * Each test runs against the launched game. It checks what reached NativeGame.calls(), which
 * records game commands as "command:param" strings, and the ad objects cached as MainActivity
 * statics. Load completions arrive through the main looper, so tests call idle() before checking
 * anything a load sets.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.applovin.mediation.ads.MaxFullscreenAd;
import com.fenvelix.fish2.online.AdmobActivity;
import com.fenvelix.fish2.online.CounterView;
import com.fenvelix.fish2.online.MainActivity;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stub.NativeGame;

public class AdsTest extends GameTest {

    /**
     * A null type omits the admobType extra, which the tests show acts like type 1, a rewarded
     * dialog.
     */
    private AdmobActivity admob(Integer type) {
        Intent intent = new Intent(game, AdmobActivity.class);
        if (type != null) {
            intent.putExtra("admobType", type);
        }
        return Robolectric.buildActivity(AdmobActivity.class, intent).setup().get();
    }

    /**
     * Clicks a button of the newest AlertDialog, then idles so the click's follow-up work runs
     * before the assertions.
     */
    private void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    @Test
    public void rewardedVideoPaysAndLoadsNext() {
        // Kept to prove that a fresh rewarded ad is loaded after the cached one is used, rather
        // than the same object being kept.
        RewardedAd cached = MainActivity.mRewardedAd;
        AdmobActivity screen = admob(null);
        press(AlertDialog.BUTTON_POSITIVE);
        // The reward reaches the game as command 20105 with param 500.
        assertEquals(List.of("20105:500"), NativeGame.calls());
        assertTrue(screen.isFinishing());
        assertNotNull(MainActivity.mRewardedAd);
        assertNotSame(cached, MainActivity.mRewardedAd);
    }

    @Test
    public void rewardedVideoCancelOrNoneCached() {
        AdmobActivity cancelled = admob(1);
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(cancelled.isFinishing());

        // With no cached ad, OK shows and pays nothing but still starts a load, which sets
        // mRewardedAd again.
        MainActivity.mRewardedAd = null;
        AdmobActivity uncached = admob(1);
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(uncached.isFinishing());
        assertNotNull("a load started", MainActivity.mRewardedAd);
        assertTrue(NativeGame.calls().isEmpty());
    }

    @Test
    public void interstitialShownWhenCachedElseLoaded() {
        // Type 2 with a cached interstitial shows it at once, reports 20105 with AD002, closes the
        // screen and clears the cache.
        AdmobActivity shown = admob(2);
        assertEquals(List.of("20105:AD002"), NativeGame.calls());
        assertTrue(shown.isFinishing());
        assertNull(MainActivity.mInterstitialAd);

        AdmobActivity uncached = admob(2);
        assertTrue(uncached.isFinishing());
        idle();
        assertNotNull("a load started", MainActivity.mInterstitialAd);
        // Type 3 leaves the screen open, and the single entry in calls shows that neither the
        // uncached interstitial nor type 3 told the game anything.
        assertFalse("other types show nothing", admob(3).isFinishing());
        assertEquals(1, NativeGame.calls().size());
    }

    @Test
    public void appLovinInterstitialShowsOnceLoaded() {
        // Counts displays relative to the start, so earlier tests do not matter; the show waits
        // for the load, which completes on idle.
        int before = MaxFullscreenAd.displayed;
        MainActivity.loadAppLovinInterstitialAd();
        assertEquals(before, MaxFullscreenAd.displayed);
        idle();
        assertEquals(before + 1, MaxFullscreenAd.displayed);
    }

    @Test
    public void appLovinRewardedReportsRewardOrFailure() {
        MainActivity.loadAppLovinMaxRewardedAd(20120);
        idle();
        // failNextDisplay makes the second show fail, so the game gets 20121 with 0 instead of the
        // reward flag 1.
        MaxFullscreenAd.failNextDisplay();
        MainActivity.loadAppLovinMaxRewardedAd(20121);
        idle();
        assertEquals(List.of("20120:1", "20121:0"), NativeGame.calls());
    }

    @Test
    public void weChatRefreshRegistersApp() {
        // The broadcast WeChat sends on refresh must make the game register its app id.
        game.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        idle();
        assertEquals(List.of("YOUR_WX_APP_ID"), WXAPIFactory.registered);
    }

    private static Bitmap draw(CounterView view) {
        Bitmap bmp = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bmp));
        return bmp;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void counterViewDrawsTaps() {
        CounterView counter = new CounterView(game);
        counter.layout(0, 0, 100, 100);
        Bitmap zero = draw(counter);
        // Before any tap the corner pixel is blue; one performClick must change the drawn image.
        assertEquals(Color.BLUE, zero.getPixel(2, 2));
        counter.performClick();
        assertFalse(zero.sameAs(draw(counter)));
    }
}
