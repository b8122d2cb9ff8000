/*
 * Starts a WeChat payment for an in-game product. sendPay reads the product code and order id from
 * a comma-separated parameter string, looks up price and name in a fixed table, asks a pay server
 * for signed prepay fields and passes them to the WeChat API as a PayReq. Price, name, order id
 * and the activity live in static fields, so each call overwrites the previous call's values, and
 * exit() relies on sendPay having run first. Failures are only logged; nothing is returned to the
 * caller.
 */
package com.fenvelix.fish2.online.pay.wx;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import com.fenvelix.fish2.online.AndroidApi;
import com.fenvelix.fish2.online.CmgameApplication;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import org.json.JSONObject;

public class WXPay {
	public static String m_sku_money = null;//商品价格
	public static String m_sku_name = null;//商品名称

	private static String m_sku_id = null;//商品code

	public static String m_sku_money2 = null;//商品价格2

	public static String m_order_id=null;//订单id

	/**
	 * Maps a product code to its fields. This code reads only index 0 (the price in whole yuan as
	 * an integer string) and index 1 (the name), so the extra elements on later entries are
	 * ignored here. Codes are unique, but names repeat.
	 */
	private static HashMap<String, String[]> payhms = new HashMap<String, String[]>() {
		{
			// 商品code -》 {商品价格(元), 商品名称, ...}

			put("pr001", new String[] {"25","255000金币"});
			put("pr002", new String[] {"6","60000金币"});
			put("pr003", new String[] {"6","10个技能包"});
			put("pr004", new String[] {"12","121200金币"});
			put("pr005", new String[] {"68","707200金币"});
			put("pr006", new String[] {"128","1356800金币"});
			put("pr007", new String[] {"268","2894400金币"});
			put("pr008", new String[] {"588","6468000金币"});
			put("pr009", new String[] {"25","50个技能包"});
			put("pr010", new String[] {"25","325000金币"});
			put("pr011", new String[] {"6","66000金币"});
			put("pr012", new String[] {"6","11个技能包"});
			put("pr013", new String[] {"12","144000金币"});
			put("pr014", new String[] {"68","952000金币"});
			put("pr015", new String[] {"128","1920000金币"});
			put("pr016", new String[] {"268","4288000金币"});
			put("pr017", new String[] {"588","10584000金币"});
			put("pr018", new String[] {"25","65个技能包"});

			put("pr019", new String[] {"18","360000金币"});
			put("pr020", new String[] {"30","600000金币"});
			put("pr021", new String[] {"60","1200000金币"});
			put("pr022", new String[] {"118","2360000金币"});
			put("pr023", new String[] {"288","5760000金币"});
			put("pr024", new String[] {"618","12360000金币"});

			put("pr025", new String[] {"6","新手礼包"});
			put("pr026", new String[] {"15","男生礼包"});
			put("pr027", new String[] {"35","女生礼包"});
			put("pr028", new String[] {"3","幸运礼包"});
			put("pr029", new String[] {"1","幸运礼包"});
			put("pr030", new String[] {"12","新手任务补救"});
			put("pr031", new String[] {"12","新手任务刷新"});
			put("pr032", new String[] {"12","天天充值补救"});

			put("pr033", new String[] {"1","节日活动"});
			put("pr034", new String[] {"6","连线活动点亮"});
			put("pr035", new String[] {"12","连线活动刷新"});
			put("pr036", new String[] {"25","每日签到补签1"});
			put("pr037", new String[] {"68","每日签到补签2"});
			put("pr038", new String[] {"25","疯狂转盘"});
			put("pr039", new String[] {"12","节日活动2"});
			put("pr040", new String[] {"25","节日活动3"});
			put("pr041", new String[] {"25","商店翻倍"});
			put("pr042", new String[] {"6","商店翻倍"});
			put("pr043", new String[] {"6","商店翻倍"});
			put("pr044", new String[] {"12","商店翻倍"});
			put("pr045", new String[] {"68","商店翻倍"});
			put("pr046", new String[] {"128","商店翻倍"});
			put("pr047", new String[] {"268","商店翻倍"});
			put("pr048", new String[] {"588","商店翻倍"});
			put("pr049", new String[] {"25","商店翻倍"});
			put("pr051", new String[] {"6","爆竹礼包1"});
			put("pr052", new String[] {"68","爆竹礼包2"});

			put("pr053", new String[] {"6","6元活动礼包"});
			put("pr054", new String[] {"68","68元活动礼包"});
			put("pr055", new String[] {"30","渔夫礼包","750000","26"});
			put("pr056", new String[] {"30","水手礼包","900000","27"});
			put("pr057", new String[] {"30","船手礼包","1050000","28"});
			put("pr058", new String[] {"30","船长礼包","1200000","29"});
			put("pr059", new String[] {"30","舰长礼包","1350000","30"});
			put("pr060", new String[] {"30","海王礼包","1500000","31"});
			put("pr061", new String[] {"6","下士礼包","150000","32"});
			put("pr062", new String[] {"6","少尉礼包","180000","33"});
			put("pr063", new String[] {"6","少校礼包","210000","34"});
			put("pr064", new String[] {"6","少将礼包","240000","35"});
			put("pr065", new String[] {"6","大将礼包","270000","36"});
			put("pr066", new String[] {"6","元帅礼包","300000","37"});
			put("pr067", new String[] {"25","技能包","0","38"});
			put("pr068", new String[] {"68","鱼雷包","0","39"});
			put("pr069", new String[] {"128","超级鱼雷包","0","40"});
			put("pr070", new String[] {"60","潜艇包","0","41"});
			put("pr071", new String[] {"118","超级潜艇包","0","42"});
			put("pr072", new String[] {"12","双倍骰","120000","43"});
			put("pr073", new String[] {"25","精准骰","250000","44"});
		}
	};

	private IWXAPI api;

	public static Activity m_MainActivity;

	/**
	 * szParam must hold at least six comma-separated fields: index 4 is the product code and index
	 * 5 the order id. The whole string is also echoed back in extData.
	 */
	public void sendPay(String szParam ,Activity mainActivity) {
		// 初始化变量
		m_MainActivity=mainActivity;
		// The handle is recreated and re-registered on every call, so api always belongs to the
		// activity passed in most recently.
		api = WXAPIFactory.createWXAPI(m_MainActivity, "YOUR_WX_APP_ID");
		api.registerApp("YOUR_WX_APP_ID");
		// 获取传递过来的订单商品号
		createPaySKU(szParam);

		//价格单位转成分
		m_sku_money = String.valueOf(Integer.parseInt(m_sku_money)*100);
		// m_sku_money now holds fen, and dividing by 100 gives back whole yuan: for pr002, "6"
		// became "600" above, and m_sku_money2 is "6". A non-numeric price throws
		// NumberFormatException here, before the try.
		m_sku_money2 = String.valueOf(Integer.parseInt(m_sku_money)/100);
		//调用服务器，获得参数
		String url = "http://www.payserver.example/payapp/servlet/XLJWXPayDRLWServlet?amount="
				+ m_sku_money + "&propDesc=" + m_sku_name
				+ "&channel="+ CmgameApplication.paytype +"&imei="+ AndroidApi.getDeviceid()
				+ "&channelid=" + CmgameApplication.paytype
				+ "&out_trade_no=" + m_order_id;
		// A null or empty response, a reply containing retcode, a missing key or malformed JSON
		// each end in a log line, and no PayReq is sent.
		try {
			byte[] buf = Util.httpGet(url);
			if (buf != null && buf.length > 0) {
				String content = new String(buf);
				Log.e("get server pay params:", content);
				JSONObject json = new JSONObject(content);
				// The server signals failure by including retcode, with retmsg giving the reason;
				// any reply without retcode is read as a full set of prepay fields.
				if(null != json && !json.has("retcode") ){
					PayReq req = new PayReq();
					req.appId			= json.getString("appid");
					req.partnerId		= json.getString("partnerid");
					req.prepayId		= json.getString("prepayid");
					req.nonceStr		= json.getString("noncestr");
					req.timeStamp		= json.getString("timestamp");
					req.packageValue	= json.getString("package");
					req.sign			= json.getString("sign");
					// Appends the current time in milliseconds to the original parameters, e.g.
					// "a,b,c,d,pr002,A1" becomes "a,b,c,d,pr002,A1,<millis>".
					req.extData	= szParam + ","+System.currentTimeMillis(); // optional
					// 在支付之前，如果应用没有注册到微信，应该先调用IWXAPI.registerApp将应用注册到微信
					api.sendReq(req);
				}else{
					Log.d("PAY_GET", "返回错误" + json.getString("retmsg"));
				}
			}else{
				Log.d("PAY_GET", "服务器请求错误");
			}
		} catch(Exception e) {
			Log.e("PAY_GET", "异常："+e.getMessage());
		}
	}

	/**
	 * 将bitmap转换为PNG格式的字节数组
	 *
	 * @param needRecycle 是否回收bitmap
	 *
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp,
										final boolean needRecycle) {
		// Compresses into memory and recycles the bitmap only after compress has finished reading
		// it, then returns the bytes; a failure to close the stream is only printed.
		ByteArrayOutputStream output = new ByteArrayOutputStream();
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
	 * Looks up the code exactly first; on a miss it drops the last two characters and retries, so
	 * "pr00201" resolves to "pr002". A code that still misses throws NullPointerException at
	 * strs[0], and fewer than six fields throws ArrayIndexOutOfBoundsException; sendPay's try
	 * covers neither.
	 */
	private void createPaySKU(String szParam){
		// 提取商品ID
		m_sku_id= szParam.split(",")[4];
		String []strs = payhms.get(m_sku_id);
		if(strs == null || strs.length==0){
			// 删除最后2位
			String temp = m_sku_id.substring(0, m_sku_id.length() - 2);
			strs = payhms.get(temp);
		}
		m_sku_money = strs[0];
		m_sku_name = strs[1];
		m_order_id=szParam.split(",")[5];
	}


	/**
	 * Finishes the activity stored by the latest sendPay call; before any sendPay call
	 * m_MainActivity is null.
	 */
	public static void exit(){
		m_MainActivity.finish();
	}
}
