package com.albebex.framewrok.http;

import retrofit2.CallAdapter;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * Call adapter of the unencrypted Retrofit client: RxJava 1 Observables from retrofit's adapter.
 */
public final class RxJavaCallAdapterFactory2 {

    private RxJavaCallAdapterFactory2() {
    }

    public static CallAdapter.Factory create() {
        return RxJavaCallAdapterFactory.create();
    }
}
