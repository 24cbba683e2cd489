/*
 * Carries five public string fields in one Serializable object, with no logic or validation of its
 * own.
 */
package com.elnoria.hschefu.shop.widget.dialog.paymentdialog;

import java.io.Serializable;

public class IcbcOrderDto implements Serializable {
    public String interfaceName;
    public String interfaceVersion;
    public String merCert;
    public String merSignMsg;
    public String tranData;

}
