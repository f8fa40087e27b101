// Stand-in for ShareSDK (cn.sharesdk; a share/sign-in service no registry serves): the name of the Wechat platform.
package cn.sharesdk.wechat.friends;

public final class Wechat {
    public static final String NAME = "Wechat";

    private Wechat() {
    }
}
