/*
 * Carries a message text given at construction, plus an optional tag that can be read and changed
 * and a height that can be set.
 */
package com.albebex.event;

/**
 * Payload of the LiveEventBus channels in IXEventBus.
 */
public class MessageEvent {
    public String msg;
    private String tag;
    private int height;

    public MessageEvent(String msg) {
        this.msg = msg;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
