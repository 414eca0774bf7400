/*
 * Read-only carrier of Alipay order data: the order string plus request metadata such as method,
 * charset, app_id, notify_url, sign_type, version and format. It has no setters and no constructor
 * arguments, so values can only get in by writing the private fields directly.
 */
package com.obvavex.fund.pay;

import com.obvavex.base.model.entity.IEntity;

public class AlipayEntity implements IEntity {
    private String orderString;
    private String method;
    private String charset;
    private String timestamp;
    private String app_id;
    private String notify_url;
    private String sign_type;
    private String version;
    private String format;

    public String getOrderString() {
        return orderString;
    }

    public String getMethod() {
        return method;
    }

    public String getCharset() {
        return charset;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public String getSign_type() {
        return sign_type;
    }

    public String getVersion() {
        return version;
    }

    public String getFormat() {
        return format;
    }

}
