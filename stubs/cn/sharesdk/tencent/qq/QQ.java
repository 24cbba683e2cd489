// Stand-in for ShareSDK's QQ platform (not served): the members this app reads.
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";

    private QQ() {
    }
}
