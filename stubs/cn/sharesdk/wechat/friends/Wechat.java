// Stand-in for ShareSDK's Wechat platform (not served): the members this app reads.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";

    private Wechat() {
    }
}
