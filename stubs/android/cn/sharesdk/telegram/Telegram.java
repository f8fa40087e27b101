// Stand-in for ShareSDK (cn.sharesdk; a share/sign-in service no registry serves): the name of the Telegram platform.
package cn.sharesdk.telegram;

public final class Telegram {
    public static final String NAME = "Telegram";

    private Telegram() {
    }
}
