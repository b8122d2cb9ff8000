/*
 * Hosts the Cocos2d-x game. It also holds, in static fields, the ads, billing client and clipboard
 * that other classes such as AdmobActivity read. onCreate publishes the instance, registers with
 * AndroidApi, starts the Google Play Billing connection on a one-shot background thread, and
 * initializes Google Mobile Ads. Once initialized, that preloads one rewarded and one interstitial
 * ad. The AppLovin MAX loaders show an ad as soon as it loads and retry failed loads with
 * exponential backoff. pay launches a purchase from product details cached in GGPay.HM_Products.
 * Loading this class loads the native "game" library.
 */
package com.fenvelix.fish2.online;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.common.collect.ImmutableList;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MainActivity extends Cocos2dxActivity{
    public static ClipboardManager clipboardManager;
    /**
     * Replaced by each startConnection call. pay uses whichever client was built last.
     */
    public static BillingClient billingClient;

    /**
     * Filled from getCountry(), so it holds the region code such as "US", not the language.
     */
    public static String locale;

    //google广告------
    public static InterstitialAd mInterstitialAd;
    /**
     * Null until a load succeeds and again after the ad is dismissed, fails to show or fails to
     * load. AdmobActivity checks it for null before showing.
     */
    public static RewardedAd mRewardedAd;
    public static MaxInterstitialAd max_interstitialAd = null;//插屏
    public static MaxRewardedAd max_rewardedAd = null;//激励

    /** What displayWebView does with the small web page: 0 open, 1 close, 2 remove. */
    public int Show;
    /**
     * Created lazily by the first open in displayWebView and set back to null on removal. At most
     * one WebView is attached at a time.
     */
    private WebView webView;

    /**
     * Consecutive failed MAX interstitial loads, used for the backoff delay and reset to 0 on a
     * successful load. retryAttempt_rewarded does the same for rewarded ads.
     */
    private static int retryAttempt = 0;
    private static int retryAttempt_rewarded = 0;


    /**
     * Set in onCreate and null before it. The static ad and billing helpers all use it as their
     * Context or Activity.
     */
    private static MainActivity instance;
    public static MainActivity getInstance(){
        return instance;
    }
    //初始化------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initOther and initAdmob, because startConnection and the ad loaders read
        // getInstance() as their context.
        instance = MainActivity.this;
        AndroidApi.IniAndroidApi(MainActivity.this,MainActivity.class);
        locale = getResources().getConfiguration().locale.getCountry();
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        initOther();
        initAdmob();
    }
    private void initOther(){
        // The billing connection is started on its own HandlerThread, off the UI thread, which
        // quits after it. The message content is ignored, and any message triggers startConnection.
        HandlerThread mHt = new HandlerThread("init-MainActivity");
        mHt.start();

        // The handler runs on the new thread's looper, so startConnection is called off the UI
        // thread.
        Handler mHandler = new Handler(mHt.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                startConnection();
                // quitSafely after the first message leaves the thread to serve exactly this one
                // connection attempt. Later startConnection calls from pay run on the caller's
                // thread.
                mHt.quitSafely();
            }

        };
        // The message content is ignored. Any message triggers the connection.
        mHandler.sendEmptyMessage(0);
    }
    /** Shows the small web page at AndroidApi.X, Y sized Width by High loading URLS, hides it or removes it, by Show. */
    public void displayWebView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Show == 0) {
                    // Width, High, X and Y are strings parsed as pixel sizes and margins. A
                    // non-numeric value throws NumberFormatException inside the UI runnable.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            Integer.parseInt(AndroidApi.Width), Integer.parseInt(AndroidApi.High));
                    params.leftMargin = Integer.parseInt(AndroidApi.X);
                    params.topMargin = Integer.parseInt(AndroidApi.Y);
                    // On the first open the view is created and attached. Later opens only move
                    // and resize the existing view and reload the URL.
                    if (webView == null) {
                        webView = new WebView(MainActivity.this);
                        addContentView(webView, params);
                    } else {
                        webView.setLayoutParams(params);
                    }
                    webView.setVisibility(View.VISIBLE);
                    webView.loadUrl(AndroidApi.URLS);
                } else if (webView != null && Show == 1) {
                    // Hiding keeps the view attached, so a later open reuses it without re-adding
                    // it.
                    webView.setVisibility(View.GONE);
                } else if (webView != null) {
                    ((ViewGroup) webView.getParent()).removeView(webView);
                    // Dropping the reference makes the next open create and attach a new WebView.
                    webView = null;
                }
            }
        });
    }
    /**
     * Each call builds a new MaxInterstitialAd and starts a load. The listener shows the ad as
     * soon as it loads, so calling this means "load and show now".
     */
    public static void loadAppLovinInterstitialAd() {
        max_interstitialAd = new MaxInterstitialAd("YOUR_MAX_INTERSTITIAL_AD_UNIT_ID",MainActivity.getInstance());
        max_interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                retryAttempt =0;
                max_interstitialAd.showAd(MainActivity.getInstance());
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                LogSHH.e("shh","MAX_onAdLoadFailed"+maxError.getMessage());
                retryAttempt++;
                // The delay is 2 to the power of min(6, retryAttempt) seconds. The first failure
                // waits 2000 ms, the third 8000 ms, and the sixth and every later one 64000 ms.
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        max_interstitialAd.loadAd();
                    }
                }, delayMillis);
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                LogSHH.e("shh","MAX_onAdDisplayFailed"+maxError.getMessage());
                // A display failure reloads at once. Because onAdLoaded shows the ad, this retries
                // the display without any backoff.
                max_interstitialAd.loadAd();
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {

            }

            @Override
            public void onAdClicked(MaxAd maxAd) {

            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                LogSHH.e("shh","MAX_onAdHidden");
            }
        });
        max_interstitialAd.loadAd();

    }
    /**
     * contentType is captured by the listener and sent back as the command code for
     * AndroidApi.sayHello. It carries "1" when the user earns the reward and "0" when display
     * fails. Like the interstitial loader, it shows the ad as soon as it loads.
     */
    public static  void loadAppLovinMaxRewardedAd(int contentType) {
        max_rewardedAd = MaxRewardedAd.getInstance("YOUR_MAX_REWARDED_AD_UNIT_ID", MainActivity.getInstance());
        max_rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
                LogSHH.e("shh","The user earned the reward.");
                AndroidApi.sayHello(contentType, "1");
            }

            @Override
            public void onAdLoaded(MaxAd maxAd) {
                retryAttempt_rewarded =0;
                max_rewardedAd.showAd(MainActivity.getInstance());
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                LogSHH.e("shh","loadAppLovinMaxRewardedAd_onAdLoadFailed"+maxError.getMessage());
                retryAttempt_rewarded++;
                // Same backoff as the interstitial loader but with its own counter: 2 s, 4 s, 8 s
                // and so on, up to 64 s.
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt_rewarded)));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        max_rewardedAd.loadAd();
                    }
                }, delayMillis);
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                LogSHH.e("shh","loadAppLovinMaxRewardedAd_onAdDisplayFailed");
                AndroidApi.sayHello(contentType, "0");
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {

            }

            @Override
            public void onAdClicked(MaxAd maxAd) {

            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
            }
        });
        max_rewardedAd.loadAd();

    }


    //google广告------
    public void initAdmob(){
        // Both AdMob ads are preloaded only after SDK initialization completes. Until then
        // mRewardedAd and mInterstitialAd stay null.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                LogSHH.e("shh","init_admob_onInitializationComplete");
                loadRewardedAd();
                loadInterstitialAd();
            }
        });
    }
    /**
     * Asynchronous. mRewardedAd is set only when onAdLoaded fires, and a failure leaves it null
     * with no retry. loadInterstitialAd below follows the same pattern for mInterstitialAd.
     */
    public static void loadRewardedAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(getInstance(), "ca-app-pub-0000000000000000/0000000001",
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        LogSHH.e("shh",loadAdError.toString());
                        mRewardedAd = null;
                    }

                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        mRewardedAd = rewardedAd;
                        LogSHH.e("shh","loadRewardedAd was loaded.");
                    }
                });
    }
    public static void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getInstance(),"ca-app-pub-0000000000000000/0000000002", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        LogSHH.e("shh","loadInterstitialAd was loaded.");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        LogSHH.e("shh","loadInterstitialAd was ERROR."+loadAdError.toString());
                        mInterstitialAd = null;
                    }
                });
    }
    //google广告------end
    //内购调用------start
    private static List<SkuDetails> m_skuDetailsList;
    /**
     * Each purchase in a successful update goes to GGPay.handlePurchase. A user cancel and any
     * other response code are only logged.
     */
    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                for (Purchase purchase : list) {
                    LogSHH.e("shh", "完成支付");
                    GGPay.handlePurchase(purchase);
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                LogSHH.e("shh", "支付取消：" + billingResult.getResponseCode());
            } else {
                LogSHH.e("shh", "支付其他错误：" + billingResult.getResponseCode());
            }
        }
    };
    /**
     * Each call builds a new client, replacing the static billingClient, and connects it. After
     * setup succeeds, GGPay.createProductDetails runs first and GGPay.buDan second. A disconnect
     * is only logged, so a reconnect happens only when pay finds no product details.
     */
    private void startConnection (){
        LogSHH.e("shh", "startConnection");
        billingClient = BillingClient.newBuilder(getInstance())
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                LogSHH.e("shh", "onBillingSetupFinished:" + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    //更新商品内容
                    GGPay.createProductDetails();
                    //补单
                    GGPay.buDan();
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                LogSHH.e("shh", "onBillingServiceDisconnected");
            }
        });
    }

    /**
     * The product must already be in GGPay.HM_Products, which is filled after setup via
     * GGPay.createProductDetails. If the map or the entry is missing, the connection is restarted
     * and this purchase is not launched, so the caller has to call pay again.
     */
    public void pay(String productID) {
        if (GGPay.HM_Products != null && GGPay.HM_Products.get(productID) != null) {
            ImmutableList productList = ImmutableList.of(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(GGPay.HM_Products.get(productID))
                            .build()
            );

            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productList)
                    .build();

            // OK here only means the purchase UI opened. The outcome arrives later in
            // purchasesUpdatedListener.
            BillingResult billingResult = billingClient.launchBillingFlow(getInstance(), billingFlowParams);
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                LogSHH.e("shh", "调起支付界面成功");
            } else {
                LogSHH.e("shh", "调起支付界面失败");
            }
        } else {
            startConnection();
        }
    }

    static {
        // Runs once when the class is initialized, before onCreate, so the native "game" library
        // must be packaged with the app.
        System.loadLibrary("game");
    }
}
