/*
 * Constant integer ids, one per binding variable name, starting with _all at 0.
 */
package com.tellalix.lib_qualerex;

public class BR {
    public static final int _all = 0;
    public static final int item = 1;
    public static final int adapter = 2;
    public static final int vm = 3;
    public static final int messageAdapter = 4;
    public static final int messageItem = 5;
}
