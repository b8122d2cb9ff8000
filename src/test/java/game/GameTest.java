/*
 * Base class for Robolectric game tests. Before each test it clears what the stubs recorded,
 * starts the loopback pay server and launches MainActivity into game. waitFor idles the main
 * looper in a loop, so callbacks the stubs post there get run, until a condition holds or ten
 * seconds pass.
 */
package game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.alipay.sdk.app.PayTask;
import com.android.billingclient.api.BillingClient;
import com.fenvelix.fish2.online.GGPay;
import com.fenvelix.fish2.online.MainActivity;
import com.qiyukf.unicorn.api.Unicorn;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.NativeGame;
import stub.PayServer;

/** Starts the game as Android does: MainActivity launched, with the stand-ins reset. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    protected MainActivity game;

    @Before
    public void resetStandInsAndLaunch() throws Exception {
        // The stubs keep their records in static fields that outlive a test, so each one is
        // cleared here.
        BillingClient.reset();
        PayTask.orders.clear();
        PayTask.setResultStatus("6001");
        WXAPIFactory.registered.clear();
        WXAPIFactory.requests.clear();
        Unicorn.userInfo = null;
        NativeGame.reset();
        PayServer.start();
        // Cleared so that the wait in launch counts only the products this launch loads.
        GGPay.HM_Products.clear();
        game = launch();
    }

    /** Launches MainActivity and waits until billing has loaded the products. */
    protected static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Set after setup, so code that already ran in onCreate did not see this id.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // Needs exactly nine products; any other count times out after ten seconds.
        waitFor(() -> GGPay.HM_Products.size() == 9);
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, as work from other threads arrives. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a condition that already holds never fails, even
            // past the deadline.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
