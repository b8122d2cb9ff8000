/*
 * Every start registers the app with WeChat and passes the launching intent to the SDK, which
 * calls onReq or onResp for WeChat's callbacks; both only close the screen. When AndroidApi has
 * set bNeedSendReq before starting it, onCreate also builds one share from the static flags, sends
 * it and finishes. The flags are shared statics, so they must be set before the activity starts.
 */
package com.fenvelix.fish2.online.wxapi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;

import com.fenvelix.fish2.online.AndroidApi;
import com.fenvelix.fish2.online.CmgameApplication;
import com.fenvelix.fish2.online.MainActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;

/**
 * Sends one share to WeChat when AndroidApi asks for it, and receives WeChat's answers.
 * isFriends: to the timeline, else to a chat. Military: a picture of the game screen, else the
 * game's download page.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	public static boolean isFriends = false;
	public static boolean bNeedSendReq = false;
	public static boolean Military = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApi.api = WXAPIFactory.createWXAPI(this, AndroidApi.APP_ID);
		AndroidApi.api.registerApp(AndroidApi.APP_ID);
		AndroidApi.api.handleIntent(getIntent(), this);
		// bNeedSendReq is cleared before sending, so a later start by WeChat's own callback only
		// handles the intent and sends nothing.
		if (bNeedSendReq) {
			bNeedSendReq = false;
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = String.valueOf(System.currentTimeMillis());
			req.message = Military ? pictureMessage() : webpageMessage();
			// Military is reset after use, so the next share defaults to the web page; isFriends
			// is not reset and keeps its last value.
			Military = false;
			req.scene = isFriends ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
			AndroidApi.api.sendReq(req);
			finish();
		}
	}

	private WXMediaMessage pictureMessage() {
		// The picture is whatever MainActivity's window currently shows, drawn at its full size.
		View view = MainActivity.getInstance().getWindow().getDecorView();
		Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bmp));
		String path = new File(getExternalCacheDir(), "share.jpg").getPath();
		AndroidApi.saveBitmapToFile(path, bmp);
		WXImageObject image = new WXImageObject();
		image.imagePath = path;
		WXMediaMessage msg = new WXMediaMessage(image);
		// The thumbnail is 150 wide, with its height scaled by integer math: a 1080x1920 view
		// gives 150 * 1920 / 1080 = 266.
		Bitmap thumb = Bitmap.createScaledBitmap(bmp, 150, 150 * bmp.getHeight() / bmp.getWidth(), true);
		msg.thumbData = AndroidApi.bmpToByteArray(thumb, true);
		return msg;
	}

	private WXMediaMessage webpageMessage() {
		WXWebpageObject webpage = new WXWebpageObject();
		// With paytype 815 the link ends in 815.apk, as BridgeTest expects.
		webpage.webpageUrl = "https://download.example/web/cpsapk/" + CmgameApplication.paytype + ".apk";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "街机达人捕鱼";
		return msg;
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		finish();
	}
}
