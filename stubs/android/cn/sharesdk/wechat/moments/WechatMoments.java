// Stand-in for ShareSDK (cn.sharesdk; a share/sign-in service no registry serves): the name of the WechatMoments platform.
package cn.sharesdk.wechat.moments;

public final class WechatMoments {
    public static final String NAME = "WechatMoments";

    private WechatMoments() {
    }
}
