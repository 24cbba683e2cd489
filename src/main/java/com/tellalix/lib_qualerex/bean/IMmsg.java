/*
 * Holds one chat message as public fields: sender id, text and send time, defaulting to null, null
 * and 0.
 */
package com.tellalix.lib_qualerex.bean;

public class IMmsg {
    public  String fromUserID=null;
    public  String text=null;
    public long sendTime=0;

}
