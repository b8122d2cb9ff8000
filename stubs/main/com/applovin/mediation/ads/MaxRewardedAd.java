// Stand-in for AppLovin MAX's rewarded ad (see MaxFullscreenAd): one instance an ad unit.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends MaxFullscreenAd {
    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();

    /**
     * The activity is ignored; only the ad unit picks the instance.
     */
    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return instances.computeIfAbsent(adUnitId, id -> new MaxRewardedAd());
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    @Override
    void reward() {
        ((MaxRewardedAdListener) listener).onUserRewarded(ad, new MaxReward() {});
    }
}
