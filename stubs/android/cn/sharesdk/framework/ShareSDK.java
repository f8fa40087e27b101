// Stand-in for ShareSDK (cn.sharesdk; a share/sign-in service no registry serves): hands out platforms by name.
package cn.sharesdk.framework;

public final class ShareSDK {

    private ShareSDK() {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
