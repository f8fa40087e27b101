/*
 * Retrofit service that posts a map body to one path and returns the response String as a Call or
 * an Observable.
 */
package com.albebex.framewrok.http;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ApiStores {
    @POST(" ")
    public Call<String> getJsonStringRetrofit(@Body Map<String, Object> map);

    @POST(" ")
    public Observable<String> getJsonString(@Body Map<String, Object> map);

}
