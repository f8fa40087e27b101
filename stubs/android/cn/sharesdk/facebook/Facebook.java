// Stand-in for ShareSDK (cn.sharesdk; a share/sign-in service no registry serves): the name of the Facebook platform.
package cn.sharesdk.facebook;

public final class Facebook {
    public static final String NAME = "Facebook";

    private Facebook() {
    }
}
