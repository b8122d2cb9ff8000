/*
 * Robolectric tests of AndroidApi's command bridge, driven the way the native game drives it:
 * CppToJava for commands and CppToJavaGetStr for queries, each keyed by a number. They cover
 * WeChat and Alipay pay through PayServer, clipboard, customer service, download and install,
 * exit, WeChat sharing, the small web page overlay, queries for network and device data, and
 * helper methods. Background work is awaited with waitFor or a short sleep. Results are read back
 * from PayServer.lastQuery, WXAPIFactory.requests, PayTask.orders and NativeGame.calls().
 */
package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.alipay.sdk.app.PayTask;
import com.fenvelix.fish2.online.AndroidApi;
import com.fenvelix.fish2.online.DownloadFile;
import com.fenvelix.fish2.online.wxapi.WXEntryActivity;
import com.qiyukf.unicorn.api.Unicorn;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stub.NativeGame;
import stub.PayServer;

public class BridgeTest extends GameTest {

    @Test
    public void weChatPayHandsServerAnswerToWeChat() throws Exception {
        // A pay param has six comma fields; field 3 picks the method (4 here gives WeChat pay),
        // and fields 4 and 5 are the product and the order number.
        AndroidApi.CppToJava(20100, "1,600,60000,4,pr001,815x");
        // The order number 815x gets an answer with retcode; the sleep gives the worker time in
        // which a WeChat request would have shown up.
        waitFor(() -> PayServer.lastQuery != null && "815x".equals(PayServer.lastQuery.get("out_trade_no")));
        Thread.sleep(200);
        assertTrue("a retcode answer sends nothing", WXAPIFactory.requests.isEmpty());

        AndroidApi.CppToJava(20100, "1,600,60000,4,pr001,815123");
        waitFor(() -> !WXAPIFactory.requests.isEmpty());
        // The server query carries an amount, description, channel and device id worked out by
        // AndroidApi, not the raw param fields.
        assertEquals("2500", PayServer.lastQuery.get("amount"));
        assertEquals("255000金币", PayServer.lastQuery.get("propDesc"));
        assertEquals("815", PayServer.lastQuery.get("channel"));
        assertEquals("815a1b2c3", PayServer.lastQuery.get("imei"));
        // The PayReq handed to WeChat carries the server's prepay id, a fixed package value, a
        // 32-character sign, and in extData the original param followed by more fields.
        PayReq req = (PayReq) WXAPIFactory.requests.get(0);
        assertEquals("wx815123", req.prepayId);
        assertEquals("Sign=WXPay", req.packageValue);
        assertEquals(32, req.sign.length());
        assertTrue(req.extData.startsWith("1,600,60000,4,pr001,815123,"));
    }

    @Test
    public void aliPayReportsOnlyPaidOrders() throws Exception {
        // Type 2 sends an Alipay order, and the order string handed to PayTask starts with the
        // order number and the product, then the sign.
        AndroidApi.CppToJava(20100, "1,600,60000,2,pr002,815124");
        waitFor(() -> PayTask.orders.size() == 1);
        assertTrue(PayTask.orders.get(0).startsWith("out_trade_no=815124&product=pr002&sign="));
        // Type 7 adds no PayTask order, as the later count of 2 proves; with the default result
        // status, nothing is reported to the game.
        AndroidApi.CppToJava(20100, "1,600,60000,7,pr002,815125");
        Thread.sleep(200);
        idle();
        assertTrue(NativeGame.calls().isEmpty());

        // Only result status 9000 makes AliPay report success, here as 20100 with the success
        // text.
        PayTask.setResultStatus("9000");
        AndroidApi.CppToJava(20100, "1,600,60000,2,pr002,815126");
        waitFor(() -> !NativeGame.calls().isEmpty());
        assertEquals(List.of("20100:支付成功"), NativeGame.calls());
        assertEquals(2, PayTask.orders.size());
    }

    @Test
    public void copyThenPaste() {
        // Paste (5241) returns empty before any copy (120), then returns exactly the copied text.
        assertEquals("", AndroidApi.CppToJavaGetStr(5241, ""));
        AndroidApi.CppToJava(120, "room 42");
        assertEquals("room 42", AndroidApi.CppToJavaGetStr(5241, ""));
    }

    @Test
    public void customerServiceOpensWithDeviceId() {
        // Customer service opens with the device id as the user id, the game title, and the
        // channel as the source.
        AndroidApi.CppToJava(20109, "");
        assertEquals("815a1b2c3", Unicorn.userInfo.userId);
        assertEquals("街机达人捕鱼", Unicorn.openedTitle);
        assertEquals("815", Unicorn.openedSource.sourceUrl);
    }

    @Test
    public void downloadCommandShowsDialogThatClosesOnFailure() {
        // The download started by 20111 fails here, so the dialog shows, then closes with the
        // failure toast.
        AndroidApi.CppToJava(20111, "");
        idle();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        waitFor(() -> !dialog.isShowing());
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadedFileIsHandedToInstaller() throws Exception {
        // This URL does download, 64 KiB, so the bar ends at 100 and the install intent points at
        // the saved file.
        new DownloadFile("http://download.example/web/cpsapk/815.apk").showDownloadProgressDialog();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        waitFor(() -> !dialog.isShowing());
        assertEquals(100, dialog.getProgress());
        Intent install = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(64 * 1024, new File(install.getData().getPath()).length());
    }

    @Test
    public void exitFinishesGame() {
        // 20102 finishes the game's activity at once, with no posting or delay.
        AndroidApi.CppToJava(20102, "");
        assertTrue(game.isFinishing());
    }

    /** Runs the command, then the WeChat screen it starts, and returns the share request sent. */
    private SendMessageToWX.Req share(int command, String param) {
        AndroidApi.CppToJava(command, param);
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric only records started intents, so the test builds the activity itself; its
        // onCreate sends the share and finishes.
        WXEntryActivity screen = Robolectric.buildActivity(WXEntryActivity.class, started).setup().get();
        assertTrue(screen.isFinishing());
        assertFalse(WXEntryActivity.bNeedSendReq);
        // Requests accumulate across shares, so the newest one is the last element.
        return (SendMessageToWX.Req) WXAPIFactory.requests.get(WXAPIFactory.requests.size() - 1);
    }

    @Test
    public void shareSendsDownloadPageToChatOrTimeline() {
        // 10280 shares the download page to a chat; 10281 shares it to the timeline.
        SendMessageToWX.Req chat = share(10280, "");
        assertEquals(SendMessageToWX.Req.WXSceneSession, chat.scene);
        assertEquals("https://download.example/web/cpsapk/815.apk", ((WXWebpageObject) chat.message.mediaObject).webpageUrl);
        assertEquals("街机达人捕鱼", chat.message.title);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, share(10281, "").scene);
        // Each WXEntryActivity onCreate registers the app id, so two shares register it twice.
        assertEquals(List.of(AndroidApi.APP_ID, AndroidApi.APP_ID), WXAPIFactory.registered);
    }

    @Test
    public void pictureShareSendsGameScreen() throws Exception {
        // 10282 shares a screen picture to a chat and stores its param as the number
        // AndroidApi.ID.
        SendMessageToWX.Req req = share(10282, "42");
        assertEquals(42, AndroidApi.ID);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        byte[] jpeg = Files.readAllBytes(new File(((WXImageObject) req.message.mediaObject).imagePath).toPath());
        // The saved picture starts with FF D8, the JPEG start marker.
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(jpeg, 2));
        assertTrue(req.message.thumbData.length > 0);
        assertFalse(WXEntryActivity.Military);

        // An empty param still shares a picture, sets URL to empty and leaves ID at 42.
        assertTrue(share(10282, "").message.mediaObject instanceof WXImageObject);
        assertEquals("", AndroidApi.URL);
        assertEquals(42, AndroidApi.ID);
        // 10283 sends the picture to the timeline instead.
        SendMessageToWX.Req timeline = share(10283, "");
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, timeline.scene);
        assertTrue(timeline.message.mediaObject instanceof WXImageObject);
        // A non-numeric param makes the integer parse throw out of CppToJava itself, before any
        // activity starts.
        assertThrows(NumberFormatException.class, () -> AndroidApi.CppToJava(10282, "s1"));
    }

    @Test
    public void smallWebPageShowsHidesAndRemoves() {
        // The 20114 param is url,x,y,width,height; the numbers become the WebView's left and top
        // margins and its size.
        AndroidApi.CppToJava(20114, "http://www.payserver.example/news,10,20,300,400");
        idle();
        ViewGroup content = game.findViewById(android.R.id.content);
        WebView web = (WebView) content.getChildAt(content.getChildCount() - 1);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) web.getLayoutParams();
        assertEquals(List.of(10, 20, 300, 400), List.of(params.leftMargin, params.topMargin, params.width, params.height));
        assertEquals("http://www.payserver.example/news", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.getVisibility());
        // 20115 hides the page and 20116 detaches it from the layout; each needs idle, since the
        // work is posted to the UI thread.
        AndroidApi.CppToJava(20115, "");
        idle();
        assertEquals(View.GONE, web.getVisibility());
        AndroidApi.CppToJava(20116, "");
        idle();
        assertNull(web.getParent());
    }

    /**
     * A negative type clears the active network; any other value reports a connected network of
     * that type.
     */
    private static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) AndroidApi.mainActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void queriesAnswerTheGame() {
        network(ConnectivityManager.TYPE_WIFI);
        // 5240 names the network and GetNetType codes it: WIFI gives 0, mobile gives 1, none gives
        // -1.
        assertEquals(List.of("WIFI", "0"), List.of(AndroidApi.CppToJavaGetStr(5240, ""), AndroidApi.GetNetType()));
        network(ConnectivityManager.TYPE_MOBILE);
        assertEquals(List.of("3G/GPRS", "1"), List.of(AndroidApi.CppToJavaGetStr(5240, ""), AndroidApi.GetNetType()));
        network(-1);
        assertEquals(List.of("NO NETWORK", "-1"), List.of(AndroidApi.CppToJavaGetStr(5240, ""), AndroidApi.GetNetType()));
        // 5243, 5244 and 5242 return a package-based name, the device id and the version; 5247
        // returns the channel followed by at least two digits; an unknown code returns empty.
        assertEquals("com.fenvelix.fish2.online.fenvelix", AndroidApi.CppToJavaGetStr(5243, ""));
        assertEquals("815a1b2c3", AndroidApi.CppToJavaGetStr(5244, ""));
        assertEquals("1.0", AndroidApi.CppToJavaGetStr(5242, ""));
        assertTrue(AndroidApi.CppToJavaGetStr(5247, "").matches("815\\d{2,}"));
        assertEquals("", AndroidApi.CppToJavaGetStr(9999, ""));
    }

    @Test
    public void helpersForTheGame() throws Exception {
        Bitmap bmp = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        File file = new File(game.getCacheDir(), "shot.jpg");
        AndroidApi.saveBitmapToFile(file.getPath(), bmp);
        // saveBitmapToFile writes JPEG, checked by byte 1 being D8; an empty path or a null bitmap
        // must neither throw nor create a file.
        assertEquals((byte) 0xD8, Files.readAllBytes(file.toPath())[1]);
        AndroidApi.saveBitmapToFile("", bmp);
        AndroidApi.saveBitmapToFile(new File(game.getCacheDir(), "none.jpg").getPath(), null);
        assertFalse(new File(game.getCacheDir(), "none.jpg").exists());

        // bmpToByteArray with true returns PNG bytes, whose bytes 1 to 3 read PNG, and recycles
        // the source bitmap.
        byte[] png = AndroidApi.bmpToByteArray(bmp, true);
        assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
        assertTrue(bmp.isRecycled());

        // muteAudioFocus returns false without a context.
        assertTrue(AndroidApi.muteAudioFocus(game, true));
        assertFalse(AndroidApi.muteAudioFocus(null, true));
        // GetMMPayType maps these six product codes to 0 through 5 in order, and an unlisted one
        // to -1.
        assertEquals(List.of(0, 1, 2, 3, 4, 5, -1), Arrays.stream(new String[] {"20000", "60000", "121200", "255000", "10", "50", "6"})
                .map(t -> AndroidApi.GetMMPayType(t, "")).toList());
    }
}
