/*
 * Shows one cached Google Mobile Ads full-screen ad, picked by the int extra "admobType", and
 * finishes when the ad flow ends. Type 1 asks the player in a dialog and then shows
 * MainActivity.mRewardedAd. Type 2 shows MainActivity.mInterstitialAd at once, and any other value
 * shows nothing. The ads sit in MainActivity's static fields and are shown on
 * MainActivity.getInstance(). The callbacks here clear the used ad, report through
 * AndroidApi.sayHello with Content.CMD_JTC_ADVERTISEMENT, and call finish(). If no ad is cached, a
 * load is started for the next request and the activity finishes without showing anything.
 */
package com.fenvelix.fish2.online;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public class AdmobActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // A missing extra defaults to 1, so a launch without "admobType" takes the rewarded-video
        // path with its dialog.
        int admobType = intent.getIntExtra("admobType", 1);

        if (admobType == 1){
            // Cancel and dismissing the dialog with back or an outside tap both finish the
            // activity. Only OK goes on to showVideo, so the activity does not stay open behind a
            // closed dialog.
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setTitle("激励视频/motivational video")
                    .setMessage("观看视频可获得500金币/Watch the video to get 500 gold coins")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            showVideo();
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            finish();
                        }
                    });
            dialog.create().show();
        }else if (admobType == 2){
            showInterstitialAd();
        }

    }

    /**
     * The finish() calls in the callbacks end this activity while the ad keeps running on
     * MainActivity. Only a dismissal reports "AD002" to AndroidApi.sayHello. A failure to show
     * clears the ad silently.
     */
    private void showInterstitialAd(){
        if (MainActivity.mInterstitialAd != null) {
            LogSHH.e("shh","mInterstitialAd!=null");
            MainActivity.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    LogSHH.e("shh","Ad was clicked.");
                    finish();
                }
                @Override
                public void onAdDismissedFullScreenContent() {
                    LogSHH.e("shh","showInterstitialAd_Ad dismissed fullscreen content.");
                    // Clearing the cached ad makes the next call take the else branch, which loads
                    // a fresh interstitial. Nothing reloads here.
                    MainActivity.mInterstitialAd = null;
                    AndroidApi.sayHello(Content.CMD_JTC_ADVERTISEMENT, "AD002");
                    finish();
                }
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    LogSHH.e("shh","showInterstitialAd_Ad failed to show fullscreen content.");
                    MainActivity.mInterstitialAd = null;
                    finish();
                }
                @Override
                public void onAdImpression() {
                    LogSHH.e("shh","Ad recorded an impression.");
                    finish();
                }
                @Override
                public void onAdShowedFullScreenContent() {
                    LogSHH.e("shh","Ad showed fullscreen content.");
                    finish();
                }
            });
            // The ad is shown on the MainActivity instance rather than on this activity. That
            // instance must already exist, since its onCreate sets it.
            MainActivity.mInterstitialAd.show(MainActivity.getInstance());
        }else {
            // No ad is ready. A load is started so a later request can succeed, and the caller
            // gets no report for this attempt.
            MainActivity.loadInterstitialAd();
            finish();
        }
    }

    /**
     * Mirrors showInterstitialAd for the rewarded ad. Here dismissal only clears the cached ad.
     * Paying out happens in the OnUserEarnedRewardListener passed to show, not in the full-screen
     * callbacks.
     */
    private void showVideo() {
        if (MainActivity.mRewardedAd != null) {

            MainActivity.mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    LogSHH.e("shh","Ad was clicked.");
                    finish();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    LogSHH.e("shh","Ad dismissed fullscreen content.");
                    MainActivity.mRewardedAd = null;
                    finish();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    LogSHH.e("shh","Ad failed to show fullscreen content.");
                    MainActivity.mRewardedAd = null;
                    finish();
                }

                @Override
                public void onAdImpression() {
                    LogSHH.e("shh","Ad recorded an impression.");
                    finish();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    LogSHH.e("shh","Ad showed fullscreen content.");
                    finish();
                }
            });

            Activity activityContext = MainActivity.getInstance();
            // The reward callback reports the fixed string "500", matching the 500 coins promised
            // in the dialog. The RewardItem amount and type are only logged. It then starts
            // loading the next rewarded ad, so another video can follow.
            MainActivity.mRewardedAd.show(activityContext, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    LogSHH.e("shh","The user earned the reward.");
                    int rewardAmount = rewardItem.getAmount();
                    String rewardType = rewardItem.getType();
                    LogSHH.e("shh","onUserEarnedReward:"+rewardAmount+",rewardType"+rewardType);
                    AndroidApi.sayHello(Content.CMD_JTC_ADVERTISEMENT, "500");
                    MainActivity.loadRewardedAd();
                }
            });
        }else {
            MainActivity.loadRewardedAd();
            finish();
        }
    }
}
