// Stand-in for what AppLovin MAX's full-screen ads share; the ad network is not rebuilt. loadAd answers
// onAdLoaded on the main thread; showAd runs onAdDisplayed, the reward of a rewarded ad, onAdHidden,
// or onAdDisplayFailed once after a test calls failNextDisplay().
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

public abstract class MaxFullscreenAd {
    private static boolean failNextDisplay;
    /** How many full-screen ads were displayed, for tests to read. */
    public static int displayed;

    final MaxAd ad = new MaxAd() {};
    MaxAdListener listener;

    /** For tests: the next display of any full-screen ad fails. */
    public static void failNextDisplay() {
        failNextDisplay = true;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoaded(ad));
    }

    /**
     * Every callback runs inside this call, with no load needed; MAX calls them as a real ad shows
     * and closes.
     */
    public void showAd(Activity activity) {
        if (failNextDisplay) {
            failNextDisplay = false;
            listener.onAdDisplayFailed(ad, () -> "display failed");
            return;
        }
        displayed++;
        listener.onAdDisplayed(ad);
        reward();
        listener.onAdHidden(ad);
    }

    void reward() {
    }
}
