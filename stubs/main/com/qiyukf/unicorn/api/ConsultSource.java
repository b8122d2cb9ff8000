// Stand-in for Qiyu's customer-service source: where the user came from.
package com.qiyukf.unicorn.api;

public class ConsultSource {
    public final String sourceUrl;
    public final String sourceTitle;
    public final String custom;

    public ConsultSource(String sourceUrl, String sourceTitle, String custom) {
        this.sourceUrl = sourceUrl;
        this.sourceTitle = sourceTitle;
        this.custom = custom;
    }
}
