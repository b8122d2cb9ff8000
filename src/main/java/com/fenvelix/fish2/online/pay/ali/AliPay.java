/*
 * Pays a game order with Alipay in three steps on one background thread. It fetches the signed
 * order from the pay server with Util.httpGet, hands it to PayTask.payV2, and on a paid result
 * tells the game on the UI thread. IniAliPay must run first, since both the pay sheet and the UI
 * post use m_MainActivity.
 */
package com.fenvelix.fish2.online.pay.ali;

import android.app.Activity;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.fenvelix.fish2.online.AndroidApi;
import com.fenvelix.fish2.online.pay.Content;
import com.fenvelix.fish2.online.pay.wx.Util;

import java.util.Map;

import org.json.JSONObject;

public class AliPay {
	public static Activity m_MainActivity;

	public static void IniAliPay(Activity mainActivity) {
		m_MainActivity = mainActivity;
	}

	/**
	 * Asks the pay server for the signed order of the param's product and order number (fields 4
	 * and 5) and pays it with Alipay on a background thread. A paid order is reported to the game.
	 */
	public void pay(final String szParam) {
		new Thread(new Runnable() {
			public void run() {
				// With param 1,600,60000,2,pr002,815124, fields[4] is pr002 and fields[5] is
				// 815124.
				String[] fields = szParam.split(",");
				String url = "http://www.payserver.example/payapp/servlet/AliPayServlet?product="
						+ fields[4] + "&out_trade_no=" + fields[5];
				try {
					byte[] buf = Util.httpGet(url);
					// An empty or failed fetch and an answer carrying retcode both stop here with
					// only a log line.
					if (buf == null || buf.length == 0) {
						Log.d("PAY_GET", "服务器请求错误");
						return;
					}
					JSONObject json = new JSONObject(new String(buf));
					if (json.has("retcode")) {
						Log.d("PAY_GET", "返回错误" + json.getString("retmsg"));
						return;
					}
					// payV2 blocks until the Alipay flow ends, which is why this runs off the UI
					// thread.
					Map<String, String> result = new PayTask(m_MainActivity).payV2(json.getString("orderInfo"), true);
					if ("9000".equals(result.get("resultStatus"))) {
						m_MainActivity.runOnUiThread(new Runnable() {
							public void run() {
								AndroidApi.sayHello(Content.CMD_JTC_PAY, "支付成功");
							}
						});
					}
				} catch (Exception e) {
					Log.e("PAY_GET", "异常：" + e.getMessage());
				}
			}
		}).start();
	}
}
