/*
 * Presenter contract that the MVP activity and fragments call through their lifecycle.
 */
package com.albebex.framewrok.mvp;

/**
 * 针对于mvp代理的presenter抽象化接口
 */
public interface IPresenter<T> {
    void attachView(T view);

    String getTag();

    /**
     * 取消事件
     */
    void cancelEvents();

    void detachView();
}
