// Stand-in for the old WeChat SDK's answer.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int errCode;
}
