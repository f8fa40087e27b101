package com.albebex.framewrok.http.bridge;

import com.albebex.framewrok.mvp.IPresenter;

/**
 * Ties an event key to an IPresenter so that presenter's requests can be cancelled by key.
 */
public interface RxRPBridge<T> {
    /**
     * 注册RxJava的IPresenter
     * @param event 事件
     * @param presenter RxJava
     */
    void register(T event, IPresenter presenter);

    /**
     * 移除RxJava的IPresenter
     * @param event 事件
     */
    void unRegister(T event);

    /**
     * 取消RxJava的IPresenter的请求
     * @param event 事件
     */
    void cancelEventByTag(T event);

    /**
     * 取消所有RxJava的IPresenter
     */
    void cancelAll();
}
