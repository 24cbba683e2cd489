// Stand-in for ShareSDK's WechatMoments platform (not served): the members this app reads.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";

    private WechatMoments() {
    }
}
