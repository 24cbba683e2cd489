// Stand-in for Umeng Share (not served): the members this app calls; no sign-in/share service on the host.
package com.umeng.socialize;

public class PlatformConfig {
    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String appSecret) {
    }
}
