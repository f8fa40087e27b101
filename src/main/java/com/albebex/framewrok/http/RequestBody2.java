/*
 * Request body that also carries its JSON text and creation time.
 */
package com.albebex.framewrok.http;

import okhttp3.RequestBody;

public abstract class RequestBody2 extends RequestBody {

    public long requestTime;
    public String rawQuery;
}
