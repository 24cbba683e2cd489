// Stand-in for the ICBC pay SDK's Constants (bank jar, not served): the settings this app writes.
package com.icbc.paysdk.constants;

public class Constants {
    public static String Start_B2C_IP;
    public static String PAY_LIST_IP;

    private Constants() {
    }
}
