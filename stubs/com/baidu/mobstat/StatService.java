// Stand-in for Baidu Mobile Stat (mtj-sdk 4.0.7.6 is served, but its obfuscated bytecode fails verification on the JVM): the members this app calls.
package com.baidu.mobstat;

import android.content.Context;

/** Page statistics: nothing is reported from this host. */
public class StatService {
    public static void start(Context context) {
    }
}
