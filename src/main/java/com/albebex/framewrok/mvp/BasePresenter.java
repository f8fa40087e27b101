/*
 * Holds a view reference, a Retrofit-made ApiStores and a CompositeSubscription that gathers the
 * requests the presenter starts. Requests go through addSubscription, which runs work on an io
 * thread and delivers results on the Android main thread. cancelEvents and detachView clear the
 * whole set, so no pending callback reaches the page. Only the one-argument view constructor
 * registers the presenter with RxRPBridgeManager under getTag, and detachView undoes that
 * registration.
 */
package com.albebex.framewrok.mvp;

import com.albebex.framewrok.http.ApiCallback;
import com.albebex.framewrok.http.ApiStores;
import com.albebex.framewrok.http.RetrofitUtil;
import com.albebex.framewrok.http.bridge.RxRPBridgeManager;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 基础Presenter Mvp的Presenter层
 */
public class BasePresenter<T> implements IPresenter<T> {

    protected T mView; //View接口类型的子类

    protected CompositeSubscription mCompositeSubscription;

    protected ApiStores mApiStores;// Api的Retrofit代理实现

    private RxRPBridgeManager subManager = null; //按tag注册Presenter的管理器
    private Object mTag = null; //注册标记

    public BasePresenter() {
    }

    /**
     * getTag runs here, during construction, so an override must not rely on subclass fields,
     * which are not yet set.
     */
    public BasePresenter(T view) {
        this.attachView(view);
        subManager = RxRPBridgeManager.get();
        mTag = getTag();
        if (mTag != null) subManager.register(mTag, this);
    }

    /**
     * Unlike the one-argument form, this never registers with RxRPBridgeManager, so mTag stays
     * null and detachView skips unRegister.
     */
    public BasePresenter(T view, String httpType){
        attachView(view, httpType);
    }

    /**
     * 注册用的标记，为null时不注册
     */
    @Override
    public String getTag() {
        return null;
    }

    /**
     * 取消事件
     */
    public void cancelEvents(Object tag) {
    }

    /**
     * 关联view层的值
     * @param httpType 传给RetrofitUtil.getInstance的请求类型
     */
    public void attachView(T view, String httpType){
        this.mView = view;
        this.mApiStores = RetrofitUtil.getInstance(httpType).create(ApiStores.class);
    }

    @Override
    public void attachView(T view) {
        this.mView = view;
        this.mApiStores = RetrofitUtil.getInstance("json").create(ApiStores.class);
    }

    @Override
    public void detachView() {
        if (mTag != null) subManager.unRegister(mTag);
        mView = null;
        onUnSubscribe();
    }

    /**
     * 页面取消网络请求
     */
    @Override
    public final void cancelEvents() {
        if (mCompositeSubscription != null) mCompositeSubscription.clear();
        // Subclass hook, run after the clear with a null tag; the default body is empty.
        this.cancelEvents(null);
    }

    /**
     * 订阅请求并加入mCompositeSubscription，以便页面取消
     */
    public void addSubscription(Observable observable, ApiCallback subscriber) {
        // Created lazily; clear() leaves a CompositeSubscription usable, so requests added after a
        // cancel are still tracked.
        if (mCompositeSubscription == null) mCompositeSubscription = new CompositeSubscription();

        Subscription subscription = observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).onTerminateDetach()
                .doOnUnsubscribe(subscriber.getCancelCallback()).onTerminateDetach().subscribe(subscriber);
        mCompositeSubscription.add(subscription);
    }

    /**
     * 将Subscription加入mCompositeSubscription，以便页面取消
     */
    public void addSubscription(Subscription subscription) {
        if (mCompositeSubscription == null) mCompositeSubscription = new CompositeSubscription();
        mCompositeSubscription.add(subscription);
    }

    /**
     * 清除所有订阅
     */
    public void onUnSubscribe() {
        if (mCompositeSubscription != null && mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.clear();
        }
    }
}
