/*
 * Fetches a payment transaction number from a fixed HTTP endpoint on a background thread and hands
 * it to mHandler as a Message, with null sent on any failure. Init stores the activity that exit
 * finishes and calls initpay, which is empty. mHandler must be assigned before sendPay, because
 * the worker thread uses it directly.
 */
package com.fenvelix.fish2.online.pay.yl;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class YLPay {

	public static Activity m_MainActivity;

	public static ProgressDialog mLoadingDialog = null;

	private static final String TN_URL_01 = "http://192.168.1.130:8080/ACPSample_KongjianServer/form05_6_2_Consume";

	public static void Init(Activity mainActivity){
		m_MainActivity=mainActivity;

		initpay();
	}

	public static void initpay(){

	}

	public static Handler mHandler = null;

	public static void sendPay(String szParam) {

		// 异步返回支付缓存流水
		new Thread(new Runnable() {
			public void run() {
				String tn = null;
				InputStream is;
				// The connect timeout is 120000 ms; no read timeout is set, so a stalled response
				// keeps this thread waiting.
				try {
					URL myURL = new URL(TN_URL_01);
					URLConnection ucon = myURL.openConnection();
					ucon.setConnectTimeout(120000);
					is = ucon.getInputStream();
					int i = -1;
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// Copies the body one byte at a time until read returns -1; toString then
					// decodes it with the platform default charset.
					while ((i = is.read()) != -1) {
						baos.write(i);
					}

					tn = baos.toString();
					is.close();
					baos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// 接受返回结果网络流
				Message msg = mHandler.obtainMessage();
				// tn is still null if any step above threw, so the handler must accept a null obj.
				msg.obj = tn;
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Maps money (field 1) and score (field 2) to a product id. The first matching pair wins and
	 * an unmatched pair returns null; "100"/"20000" and "600"/"60000" both yield the same id.
	 */
	private static String createPaySKU(String szParam){
		String sku_id = null;
		String money = szParam.split(",")[1];
		String score = szParam.split(",")[2];
		if("100".equals(money) && "20000".equals(score)){
			sku_id = "com.fenvelix.fish2.online.60000";
		}else if("600".equals(money) && "10".equals(score)){
			sku_id = "com.fenvelix.fish2.online.10";
		}else if("1200".equals(money) && "121200".equals(score)){
			sku_id = "com.fenvelix.fish2.online.121200";
		}else if("12800".equals(money) && "1356800".equals(score)){
			sku_id = "com.fenvelix.fish2.online.1356800";
		}else if("2500".equals(money) && "255000".equals(score)){
			sku_id = "com.fenvelix.fish2.online.255000";
		}else if("26800".equals(money) && "2894400".equals(score)){
			sku_id = "com.fenvelix.fish2.online.2894400";
		}else if("2500".equals(money) && "50".equals(score)){
			sku_id = "com.fenvelix.fish2.online.50";
		}else if("600".equals(money) && "60000".equals(score)){
			sku_id = "com.fenvelix.fish2.online.60000";
		}else if("58800".equals(money) && "6468000".equals(score)){
			sku_id = "com.fenvelix.fish2.online.6468000";
		}else if("6800".equals(money) && "707200".equals(score)){
			sku_id = "com.fenvelix.fish2.online.707200";
		}
		return sku_id;
	}

	public static void exit(){
		m_MainActivity.finish();
	}

}
