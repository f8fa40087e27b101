/*
 * Empty marker interface; ResponseInterceptor reaches it through AbsInterceptor.
 */
package com.albebex.framewrok.http.interceptor;

public interface Interceptor {
}
