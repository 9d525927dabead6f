// Stand-in for the WeChat open SDK (wechat-sdk-android 6.8.34 is not loadable under the JVM): only the members this app uses.
package com.tencent.mm.opensdk.modelmsg;

/** A shared message: title, description, JPEG thumbnail bytes and the shared object. */
public class WXMediaMessage {
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
