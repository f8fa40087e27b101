// Stand-in for ShareSDK (cn.sharesdk; a share/sign-in service no registry serves): the name of the Twitter platform.
package cn.sharesdk.twitter;

public final class Twitter {
    public static final String NAME = "Twitter";

    private Twitter() {
    }
}
