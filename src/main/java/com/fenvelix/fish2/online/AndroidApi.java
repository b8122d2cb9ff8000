/*
 * A static bridge that the native game code calls into. CppToJava takes an integer command from
 * Content and runs an action that returns nothing: payment, clipboard copy, customer service, a
 * share screen, the small web view, an APK download or exit. CppToJavaGetStr answers string
 * queries: network status, bundle id, device id, clipboard text, version name or a generated
 * string. Almost every path uses the static mainActivity, so IniAndroidApi must run before any
 * command arrives. Command arguments are kept in public static fields (param, URL, ID, URLS, X, Y,
 * Width, High) before the activity or view that follows is started.
 */
package com.fenvelix.fish2.online;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.fenvelix.fish2.online.pay.Content;
import com.fenvelix.fish2.online.pay.ali.AliPay;
import com.fenvelix.fish2.online.pay.wx.WXPay;
import com.fenvelix.fish2.online.pay.yl.YLPay;
import com.fenvelix.fish2.online.wxapi.WXEntryActivity;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Random;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AndroidApi {

	public static final String APP_ID = "YOUR_WECHAT_APP_ID";

	/**
	 * Holds the pay arguments for the worker thread, which reads this field rather than the method
	 * parameter.
	 */
	public static String param = null;
	public static String param_w = null;
	
	/**
	 * Records the last code passed to CppToJava, whether or not any branch matches it.
	 */
	public static int m_icommand;

	/**
	 * URLS, X, Y, Width and High hold the five comma-separated fields of the last
	 * CMD_CTJ_OPEN_SMALL_WEB argument, kept as strings.
	 */
	public static String URLS = null;
	public static String URL;
	/**
	 * Parsed from a non-empty CMD_CTJ_WX_PICTURE argument; an empty argument leaves the previous
	 * value in place.
	 */
	public static int ID;

	public static String X ;
	public static String Y ;
	public static String Width ;
	public static String High ;

	
	/**
	 * Set only by IniAndroidApi; it is null until then.
	 */
	public static Cocos2dxActivity mainActivity = null;

	
	public static ClipboardManager mClipboard = null;

	public static final int MM_PAY = 161;
	public static IWXAPI api;

	public static Handler handlerMsg = null;



	/**
	 *
	 * @param icommand
	 *            Interaction Command from native code
	 * @param param
	 *            the command arguments
	 */
	@SuppressLint("NewApi") public static void CppToJava(int icommand, String param) {

		m_icommand = icommand;
		if (icommand == Content.CMD_CTJ_PAY) {

			// The fourth comma field picks the channel. With "a,b,c,2" AliPay runs on the calling
			// thread, and with "a,b,c,4" WXPay runs on a new thread. Any other value does nothing,
			// and fewer than four fields throws ArrayIndexOutOfBoundsException.
			final String releaseChannel = param.split(",")[3];
			if (releaseChannel.equals("2")) {
				AliPay aliPay = new AliPay();
				aliPay.pay(param);
			} else if (releaseChannel.equals("4")) {
				AndroidApi.param = param;
				// sendPay runs off the calling thread so the native caller returns at once.
				Thread t = new Thread(new Runnable() {
					public void run() {
						WXPay pay = new WXPay();
						pay.sendPay(AndroidApi.param, mainActivity);
					}
				});
				t.start();
			}
		} else if (icommand == Content.CMD_CTJ_COPY) {
			//复制
			copy(param);
		} else if (icommand == Content.CMD_CTJ_CUST) {
			// open customer service
			ConsultSource source = new ConsultSource(CmgameApplication.paytype, "街机达人捕鱼", getDeviceid());
			// Both userId and real_name come from getDeviceid. The user info is set before the
			// service activity opens so that the session carries it.
			YSFUserInfo userInfo1 = new YSFUserInfo();
			userInfo1.userId = getDeviceid();
			userInfo1.data = "[{\"key\":\"real_name\", \"value\":\"" + getDeviceid() + "\"}," +
					"{\"key\":\"mobile_phone\", \"hidden\":true}]";
			Unicorn.setUserInfo(userInfo1);
			Unicorn.openServiceActivity(mainActivity, "街机达人捕鱼", source);
		} else if (icommand == Content.CMD_CTJ_OPEN_URL) {
			// The download dialog is built on the UI thread; the file name is paytype followed by
			// ".apk".
			mainActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					new DownloadFile("https://download.example/web/cpsapk/" + CmgameApplication.paytype +".apk").showDownloadProgressDialog();
				}
			});
		} else if (icommand == Content.CMD_CTJ_EXIT) {
			YLPay.exit();
		} else if (icommand == Content.CMD_CTJ_WX) {
			// The share branches set these static flags on WXEntryActivity before starting it,
			// because the new activity reads them; isFriends is the only flag that differs between
			// the two.
			WXEntryActivity.isFriends=false;
			WXEntryActivity.bNeedSendReq=true;
			Intent intent=new Intent();
			intent.setClass(mainActivity, WXEntryActivity.class);
			mainActivity.startActivity(intent);
			
		} else if (icommand == Content.CMD_CTJ_WX_FRIEND) {
			WXEntryActivity.isFriends=true;
			WXEntryActivity.bNeedSendReq=true;	
			Intent intent=new Intent();
			intent.setClass(mainActivity, WXEntryActivity.class);
			mainActivity.startActivity(intent);
			
		}else if (icommand == Content.CMD_CTJ_WX_PICTURE){
			// URL keeps the raw argument. A value such as "12" sets ID to 12, and non-numeric text
			// throws NumberFormatException.
			URL=param;
			System.out.println("AAAA" + param);
			if(!param.isEmpty())
			{//sevrerid
				ID = Integer.valueOf(param);
				System.out.println("AAAA :ID" + ID);
			}
			// WXEntryActivity sets Military back to false once the picture is sent.
			WXEntryActivity.Military=true;
			WXEntryActivity.isFriends=false;
			WXEntryActivity.bNeedSendReq=true;
			Intent intent=new Intent();
			intent.setClass(mainActivity, WXEntryActivity.class);
			mainActivity.startActivity(intent);
			
		} else if (icommand == Content.CMD_CTJ_WX_PICTURE_FRIEND)	{
			
			// A picture, as for CMD_CTJ_WX_PICTURE, to the timeline.
			WXEntryActivity.Military=true;
			WXEntryActivity.isFriends=true;
			WXEntryActivity.bNeedSendReq=true;	
			Intent intent=new Intent();
			intent.setClass(mainActivity, WXEntryActivity.class);
			mainActivity.startActivity(intent);
			
		}else if (icommand == Content.CMD_CTJ_WX_PICTURE){
			
			URL=param;
			System.out.println("AAAA" + param);
			if(!param.isEmpty())
			{//sevrerid
				ID = Integer.valueOf(param);
				System.out.println("AAAA :ID" + ID);
			}
			WXEntryActivity.Military=true;
			WXEntryActivity.isFriends=false;
			WXEntryActivity.bNeedSendReq=true;
			Intent intent=new Intent();
			intent.setClass(mainActivity, WXEntryActivity.class);
			mainActivity.startActivity(intent);
			
		} else if (icommand == Content.CMD_CTJ_WX_PICTURE_FRIEND)	{
			
			WXEntryActivity.isFriends=true;
			WXEntryActivity.bNeedSendReq=true;	
			Intent intent=new Intent();
			intent.setClass(mainActivity, WXEntryActivity.class);
			mainActivity.startActivity(intent);
			
		}else if(icommand==Content.CMD_CTJ_OPEN_SMALL_WEB)
		{
			// Expects "url,x,y,width,high" and splits once per field. Fewer than five fields
			// throws before Show is changed.
			URLS= param.split(",")[0];
			X  =param.split(",")[1];
			Y  =param.split(",")[2];
			Width  =param.split(",")[3];
			High  =param.split(",")[4];
			
			// Show is 0 for open, 1 for close and 2 for remove, and it is always set before
			// displayWebView runs.
			MainActivity.getInstance().Show = 0;
			MainActivity.getInstance().displayWebView();
		}else if(icommand==Content.CMD_CTJ_CLOSE_SMALL_WEB)
		{
			MainActivity.getInstance().Show = 1;
			MainActivity.getInstance().displayWebView();
		}else if(icommand==Content.CMD_CTJ_REMOVE_SMALL_WEB)
		{
			MainActivity.getInstance().Show = 2;
			MainActivity.getInstance().displayWebView();
		}
	
	}

	
	
	/**
	 * Returns quietly on an empty path or a null bitmap. An existing file is overwritten as JPEG
	 * at quality 80, and the stream is closed in finally even if compression fails. Errors are
	 * logged, not thrown.
	 */
	public static void saveBitmapToFile(String path, Bitmap bmp) {
		if (TextUtils.isEmpty(path) || null == bmp) {
			return;
		}
		try {
			File f = new File(path);
			f.createNewFile();
			FileOutputStream fOut = new FileOutputStream(f);
			try {
				bmp.compress(Bitmap.CompressFormat.JPEG, 80, fOut);
				fOut.flush();
			} finally {
				fOut.close();
			}
		} catch (FileNotFoundException e) {
			Log.i("ScreenShotUtil", "保存失败");
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 把bitmap转换成byte数组
	public static byte[] bmpToByteArray(final Bitmap bmp,
			final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect. Recycling comes after
		// compress because a recycled bitmap can no longer be read.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * The weak reference keeps a queued message from holding the activity alive; handleMessage
	 * does nothing.
	 */
	static class GCMsgHandler extends Handler {
		WeakReference<Cocos2dxActivity> mActivity;
	
		GCMsgHandler(Cocos2dxActivity activity) {
			mActivity = new WeakReference<Cocos2dxActivity>(activity);
		}
	
		@Override
		public void handleMessage(Message msg) {
		}
	}

	/**
	 * Implemented in the native library.
	 */
	public static native String sayHello(int iCommand, String javaSay);

	public static String CppToJavaGetStr(int icommand, String param) {
		// Any code that no branch matches returns "".
		String returnStr = "";
		if (icommand == Content.CMD_CTJ_WIFI) {
			returnStr = GetNetStatusName();
		} else if (icommand == Content.CMD_CTJ_BUNDLE_ID) {
			returnStr = "com.fenvelix.fish2.online.fenvelix";
		} else if (icommand == Content.CMD_CTJ_IDFA) {
			returnStr = getDeviceid();
		} else if (icommand == Content.CMD_CTJ_PASTE) {
			//粘贴
			CharSequence ss = MainActivity.clipboardManager.getText();
			// When the clipboard has no text, the result is "" rather than null.
			if (ss != null) {
				returnStr = ss.toString();
			} else {
				returnStr = "";
			}
		} else if (icommand == Content.CMD_CTJ_VERSION) {
			returnStr = getVersion();
		} 
		else if (icommand == Content.CMD_CTJ_OFFSET) {
			// Joins paytype, the current millis and a random 0–999 as text. For example, "7",
			// 12345 and 42 give "71234542".
			returnStr = CmgameApplication.paytype + System.currentTimeMillis() + new Random().nextInt(1000);
		}
		return returnStr;
	}

	/**
	 * If DeviceFactory fails, s stays null, and the concatenation turns it into "null" after
	 * paytype.
	 */
	public static String getDeviceid() {
		String s = null;
		try {
			DeviceFactory deviceFactory = new DeviceFactory(mainActivity);
			s = deviceFactory.getDeviceid();
		} catch (Exception e) {

		}
		return (CmgameApplication.paytype + s).trim();
	}

	/**
	 * Returns "" if the package lookup throws.
	 */
	public static String getVersion() {
		String s = "";
		try {
			PackageManager packageManager = mainActivity.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(mainActivity.getPackageName(), 0);
			s = packInfo.versionName;
		} catch (Exception e) {

		}

		return s;
	}

	@TargetApi(Build.VERSION_CODES.FROYO)
	public static boolean muteAudioFocus(Context context, boolean bMute) {
		if (context == null) {
			return false;
		}
		boolean bool = false;
		AudioManager am = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		if (bMute) {
			int result = am.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
					AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
			bool = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
		} else {
			int result = am.abandonAudioFocus(null);
			bool = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
		}
		return bool;
	}

	public static String GetNetStatusName() {
		String NetStatus = "";
		ConnectivityManager conMan = (ConnectivityManager) mainActivity
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = conMan.getActiveNetworkInfo();

		// Every connected non-WiFi type is reported as "3G/GPRS".
		if (networkInfo != null && networkInfo.isAvailable()
				&& networkInfo.isConnected()) {
			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				NetStatus = "WIFI";
			} else {
				NetStatus = "3G/GPRS";
			}
		} else {
			NetStatus = "NO NETWORK";
		}
		return NetStatus;
	}

	public static String GetNetType() {
		int netType = -1;
		ConnectivityManager connectivityManager = (ConnectivityManager) mainActivity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// With no active network the result is "-1".
		if (networkInfo == null) {
			return String.valueOf(netType);
		}
		int nType = networkInfo.getType();
		// 这个当成WIFI 标志由java想C++方面转换网络方式
		if (nType == ConnectivityManager.TYPE_MOBILE)
			netType = 1;
		else if (nType == ConnectivityManager.TYPE_WIFI)
			netType = 0;
		return String.valueOf(netType);
	}

	@SuppressLint("NewApi")
	public static void copy(String content) {
		// Writes through MainActivity.clipboardManager, not the mClipboard field.
		MainActivity.clipboardManager.setText(content);
	}

	public static int GetMMPayType(String mmpay_type, String mmpay_sendmessage) {
		// Maps six fixed amount strings to indices 0 to 5, and any other string gives -1. For
		// example, "121200" gives 2, and a null mmpay_type throws NullPointerException.
		int id = -1;
		if (mmpay_type.equals("20000")) {
			id = 0;
		} else if (mmpay_type.equals("60000")) {
			id = 1;
		} else if (mmpay_type.equals("121200")) {
			id = 2;
		} else if (mmpay_type.equals("255000")) {
			id = 3;
		} else if (mmpay_type.equals("10")) {
			id = 4;
		} else if (mmpay_type.equals("50")) {
			id = 5;
		}
		return id;
	}

	public static void IniAndroidApi(Cocos2dxActivity _activity, Class<?> cls) {

		// Stored first, because YLPay.Init is passed the field, not the parameter.
		mainActivity = _activity;

		YLPay.Init(mainActivity);

		AliPay.IniAliPay(_activity);
	}
}
