package com.fenvelix.fish2.online;

/**
 * Command ids passed as the first argument of AndroidApi.sayHello, for example
 * CMD_JTC_ADVERTISEMENT from AdmobActivity. Values are plain ints, so equal values are
 * interchangeable. CMD_CTJ_PAY and CMD_JTC_PAY are both 20100, and CMD_CTJ_WX and CMD_JTC_WX are
 * both 10280.
 */
public class Content {
    public static final String PAYTYPE = "815";
    
    /**
     * AdmobActivity sends this id with "AD002" after an interstitial is dismissed, and with "500"
     * after a rewarded video is earned.
     */
    public static final int CMD_JTC_ADVERTISEMENT = 20105;//广告--JAVA发送
    public static final int CMD_CTJ_ACTIVE_USER = 20107;//激活用户信息--C++无需调用
    public static final int CMD_JTC_HW_PAY_ERROR = 20114;//华为支付错误--出错时调用

    public static final int CMD_CTJ_SHOW_LOG = 80101;//显示日志
    public static final int CMD_CTJ_WRITE_LOG = 80100;//写日志

    public static final int CMD_CTJ_WIFI = 5240;//获取WI-FI信息
    public static final int CMD_CTJ_PASTE = 5241;//粘贴板
    public static final int CMD_CTJ_VERSION = 5242;//获取软件版
    public static final int CMD_CTJ_BUNDLE_VERSION = 5242;//获取软件版
    public static final int CMD_CTJ_BUNDLE_ID = 5243;//获取手机ID
    public static final int CMD_CTJ_IDFA = 5244;//获取IDFA
    public static final int CMD_CTJ_OFFSET = 5247;//获取偏移量


    public static final int CMD_CTJ_COPY = 120;//复制

    public static final int CMD_CTJ_WX = 10280;//分享好友 CMD_CTJ_WX
    public static final int CMD_JTC_WX = 10280;//微信 CMD_JTC_WX
    public static final int CMD_CTJ_WX_FRIEND = 10281;//分享朋友圈 CMD_CTJ_WX_FRIEND
    public static final int CMD_JTC_WX_FRIEND = 10281;//微信朋友圈 CMD_JTC_WX_FRIEND

    public static final int CMD_CTJ_FACEBOOK_ROOM = 20119;//fb房间号 CMD_CTJ_FACEBOOK_ROOM
    public static final int CMD_CTJ_FACEBOOK_LANGUAGE = 20118;//fb选择国家 CMD_CTJ_FACEBOOK_LANGUAGE


    public static final int CMD_CTJ_FACEBOOK_ENTER = 20201;//跳转到game


    public static final int CMD_JTC_PAY = 20100;//Google支付 CMD_JTC_PAY
    public static final int CMD_JTC_HW_PAY = 20113;//华为支付 CMD_JTC_HW_PAY
    public static final int CMD_CTJ_PAY = 20100;//客户端告诉服务器需要计费 CMD_CTJ_PAY
    public static final int CMD_CTJ_PAY_FAILD_REQ = 20101;//客户端通知服务器游戏内购买失败 CMD_CTJ_PAY_FAILD_REQ
    public static final int CMD_CTJ_EXIT = 20102;//退出游戏 CMD_CTJ_EXIT
    public static final int CMD_CTJ_QUIT_ROOM = 20300;//退出房间
    public static final int CMD_CTJ_START_GAME = 20301;//开始游戏



    public static final int CMD_CTJ_CUST=20109;//联系客服 CMD_CTJ_CUST
    public static final int CMD_CTJ_OPEN_URL = 20111;//打开跳转 CMD_CTJ_OPEN_URL
    public static final int CMD_CTJ_OPEN_SMALL_WEB = 20114;//打开小网页 CMD_CTJ_OPEN_SMALL_WEB
    public static final int CMD_CTJ_CLOSE_SMALL_WEB = 20115;//关闭小网页 CMD_CTJ_CLOSE_SMALL_WEB
    public static final int CMD_CTJ_REMOVE_SMALL_WEB = 20116;//移除当前网页，不跳转 CMD_CTJ_REMOVE_SMALL_WEB
    public static final int CMD_CTJ_DATING_GUANGGAO = 20121;//大厅广告 CMD_CTJ_DATING_GUANGGAO
    public static final int CMD_CTJ_YOUXI_GUANGGAO = 20122;//广告 CMD_CTJ_YOUXI_GUANGGAO
    public static final int CMD_CTJ_JIUJIJIN_GUANGGAO = 20123;//广告 CMD_CTJ_JIUJIJIN_GUANGGAO
    public static final int CMD_CTJ_JINBIBUZU_GUANGGAO = 20124;//广告 CMD_CTJ_JINBIBUZU_GUANGGAO
    public static final int CMD_CTJ_JINENG_GUANGGAO = 20125;//广告 CMD_CTJ_JINENG_GUANGGAO
    public static final int CMD_CTJ_QDSHUANGBEI_GUANGGAO = 20126;//广告 CMD_CTJ_QDSHUANGBEI_GUANGGAO
    public static final int CMD_JTC_ADVERTISEMENT2 = 20120;//广告 CMD_JTC_ADVERTISEMENT2
    public static final int CMD_CTJ_GET_LANGUAGE = 20200;//获取国家语言
}
