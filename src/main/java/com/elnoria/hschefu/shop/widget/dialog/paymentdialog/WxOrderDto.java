/*
 * Serializable holder of seven public string fields, such as appid, prepayid and sign, with no
 * logic.
 */
package com.elnoria.hschefu.shop.widget.dialog.paymentdialog;

import java.io.Serializable;

public class WxOrderDto implements Serializable {
    public String appid;
    public String noncestr;
    public String partnerid;
    public String prepayid;
    public String sign;
    public String timestamp;
    public String wx_package;

}
