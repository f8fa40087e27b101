/*
 * Keeps one process-wide map from event tags to presenters, holding each presenter through a weak
 * reference so the map never keeps it alive. Callers register a presenter under a tag, cancel its
 * events by tag or all at once, and remove tags when they are finished.
 */
package com.albebex.framewrok.http.bridge;

import androidx.collection.ArrayMap;

import com.albebex.framewrok.mvp.IPresenter;

import java.lang.ref.WeakReference;
import java.util.Set;

/**
 * RxjavaMvp桥接
 */
public class RxRPBridgeManager implements RxRPBridge<Object> {
    /**
     * Declared volatile so that the double-checked lock in get() hands other threads a fully
     * constructed instance.
     */
    private static volatile RxRPBridgeManager sInstance= null;
    //RxJava的IPresenter
    private ArrayMap<Object, WeakReference<IPresenter>> mPools = null;

    private RxRPBridgeManager() {
        mPools = new ArrayMap<Object, WeakReference<IPresenter>>();
    }

    public static RxRPBridgeManager get() {
        if (sInstance == null) {
            synchronized (RxRPBridgeManager.class) {
                if (sInstance == null) {
                    sInstance = new RxRPBridgeManager();
                }
            }
        }
        return sInstance;
    }


    /**
     * 注册RxJava的IPresenter
     * @param event 事件
     * @param presenter RxJava
     */
    @Override
    public void register(Object event, IPresenter presenter) {
        // The first registration for a tag wins. A tag whose presenter has been collected still
        // holds a non-null WeakReference, so unRegister or remove has to run before the tag can be
        // bound again.
        if (mPools.get(event) != null) {
            return;
        }
        mPools.put(event, new WeakReference<>(presenter));
    }

    /**
     * 移除RxJava的IPresenter
     * @param event 事件
     */
    @Override
    public void unRegister(Object event) {
        if (!mPools.isEmpty()) {
            mPools.remove(event);
        }
    }

    /**移除所有的RxJava的IPresenter*/
    public void removeAll() {
        if (!mPools.isEmpty()) {
            mPools.clear();
        }
    }

    /**
     * 移除RxJava的IPresenter
     * @param event 事件
     */
    public void remove(Object event) {
        if (mPools != null && !mPools.isEmpty()) {
            mPools.remove(event);
        }
    }

    /**
     * 取消RxJava的IPresenter的请求
     * @param event 事件
     */
    @Override
    public void cancelEventByTag(Object event) {
        if (mPools.isEmpty()){
            return;
        }
        WeakReference<IPresenter> reference = mPools.get(event);
        if (reference == null){
            return;
        }
        // A null referent means the presenter was garbage-collected, so nothing is cancelled and
        // the stale entry stays in the map.
        IPresenter iPresenter = reference.get();
        if (iPresenter == null){
            return;
        }
        iPresenter.cancelEvents();
    }

    /**
     * 取消所有RxJava的IPresenter
     */
    @Override
    public void cancelAll() {
        if (mPools.isEmpty()){
            return;
        }
        // Cancels each registered tag in turn; the entries stay in the map afterwards.
        Set<Object> objects = mPools.keySet();
        for (Object key : objects){
            cancelEventByTag(key);
        }
    }
}
