/*
 * Abstract base for the empty Interceptor marker interface; it adds no members.
 */
package com.albebex.framewrok.http.interceptor;

public abstract class AbsInterceptor implements Interceptor{

}
