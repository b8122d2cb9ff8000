/*
 * Integer command codes passed between the native game code and the Java bridge. The CTJ codes are
 * the ones AndroidApi.CppToJava and CppToJavaGetStr dispatch on. Some names share a value:
 * CMD_JTC_PAY and CMD_CTJ_PAY are both 20100, and the JTC and CTJ WX codes are both 10280 and
 * 10281.
 */
package com.fenvelix.fish2.online.pay;

public class Content {


	public final static int CMD_JTC_PAY = 20100;
	public final static int CMD_CTJ_PAY = 20100;
    public final static int CMD_JTC_WX = 10280;
    public final static int CMD_JTC_WX_FRIEND = 10281;
    public final static int CMD_CTJ_CUST = 20109;
	public final static int CMD_CTJ_COPY = 120;
    public final static int CMD_CTJ_PASTE = 5241;
    public final static int CMD_CTJ_VERSION = 5242;
    public final static int CMD_CTJ_WIFI = 5240;
    public final static int CMD_CTJ_BUNDLE_ID = 5243;
    public final static int CMD_CTJ_IDFA = 5244;
    public final static int CMD_CTJ_EXIT = 20102;
    public final static int CMD_CTJ_PAY_FAILD_REQ = 30001;
    public final static int CMD_CTJ_OFFSET = 5247;
    public final static int CMD_CTJ_OPEN_URL = 20111;
    public final static int CMD_CTJ_WX = 10280;
    public final static int CMD_CTJ_WX_FRIEND = 10281;
	public final static int CMD_CTJ_WX_PICTURE = 10282;
	public final static int CMD_CTJ_WX_PICTURE_FRIEND = 10283;
	/**
	 * These three codes make CppToJava set Show to 0, 1 and 2.
	 */
	public final static int CMD_CTJ_OPEN_SMALL_WEB = 20114;
	public final static int CMD_CTJ_CLOSE_SMALL_WEB = 20115;
	public final static int CMD_CTJ_REMOVE_SMALL_WEB = 20116;
}
