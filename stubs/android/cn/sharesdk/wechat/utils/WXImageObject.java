// Stand-in for ShareSDK (cn.sharesdk; a share/sign-in service no registry serves): ShareSDK's WeChat image
// message; the app only makes one, unused beside the WeChat SDK's own.
package cn.sharesdk.wechat.utils;

public class WXImageObject {
}
