/*
 * Gives named accessors for message channels on the LiveEventBus library, each typed to
 * MessageEvent. Every method looks up a channel by a fixed string key, so any two callers of the
 * same method post to and observe the same channel. Code that calls LiveEventBus.get directly with
 * the same key and type joins that channel too. The methods keep no state of their own; the bus
 * holds the channels.
 */
package com.albebex.event;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.jeremyliao.liveeventbus.core.Observable;

public class IXEventBus {
    public static Observable<MessageEvent> event1() {
        // The key string is the channel's identity: changing it here splits callers of this method
        // from any code that names the key directly.
        return LiveEventBus.get("event1", MessageEvent.class);
    }

    public static Observable<MessageEvent> event2() {
        return LiveEventBus.get("event2", MessageEvent.class);
    }

    public static Observable<MessageEvent> event3() {
        return LiveEventBus.get("event3", MessageEvent.class);
    }

    public static Observable<MessageEvent> event4() {
        return LiveEventBus.get("event4", MessageEvent.class);
    }

    public static Observable<MessageEvent> event5() {
        return LiveEventBus.get("event5", MessageEvent.class);
    }

    public static Observable<MessageEvent> optionalList() {
        return LiveEventBus.get("optionalList", MessageEvent.class);
    }

    public static Observable<MessageEvent> cancel() {
        return LiveEventBus.get("cancel", MessageEvent.class);
    }

    public static Observable<MessageEvent> collect() {
        return LiveEventBus.get("collect", MessageEvent.class);
    }

    public static Observable<MessageEvent> rates() {
        return LiveEventBus.get("rates", MessageEvent.class);
    }

    public static Observable<MessageEvent> exLogin() {
        return LiveEventBus.get("exLogin", MessageEvent.class);
    }

    public static Observable<MessageEvent> oneclick() {
        return LiveEventBus.get("oneclick", MessageEvent.class);
    }

    //登录成功
    public static Observable<MessageEvent> Loginsucess() {
        // The key keeps the spelling Loginsucess, and any observer that uses the literal must
        // match it letter for letter.
        return LiveEventBus.get("Loginsucess", MessageEvent.class);
    }

    public static Observable<MessageEvent> setPair() {
        return LiveEventBus.get("setPair", MessageEvent.class);
    }

    //更新逐仓的一些全局的值
    public static Observable<MessageEvent> eventunit() {
        return LiveEventBus.get("eventunit", MessageEvent.class);
    }

    //更新全仓的一些全局的值
    public static Observable<MessageEvent> eventMix() {
        return LiveEventBus.get("eventMix", MessageEvent.class);
    }

    //更新逐仓的一些  transfer的一些全局的值
    public static Observable<MessageEvent> eventUnitTrans() {
        return LiveEventBus.get("eventUnitTrans", MessageEvent.class);
    }

    //更新全仓的一些  transfer的一些全局的值
    public static Observable<MessageEvent> eventMixTrans() {
        return LiveEventBus.get("eventMixTrans", MessageEvent.class);
    }

    public static Observable<MessageEvent> measureView() {
        return LiveEventBus.get("measureView", MessageEvent.class);
    }
}
