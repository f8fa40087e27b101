/*
 * Retrofit interface declaring POST endpoints for login, registration verification codes, and
 * registration by email or phone. Each method takes the request body as a map, serialized by the
 * Retrofit instance's converter, and emits the response as a raw String through an RxJava
 * Observable. Paths are relative and are resolved against the base URL of whichever Retrofit
 * instance creates the interface.
 */
package com.albebex.page.login.api;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface LoginApi {

  /**
   * 登录
   */
  String URI_LOGIN = "user/register/email/code";

  /**
   * 邮箱注册验证码
   */
  String URI_REGISTER_EMAIL_VERCODE = "user/register/email/code";

  /**
   * 电话注册验证码
   */
  String URI_REGISTER_PHONE_VERCODE = "user/register/phone/code";

  /**
   * 邮箱注册
   */
  String URI_REGISTER_Email = "user/register/email";

  /**
   * 手机注册
   */
  String URI_REGISTER_PHONE = "user/register/phone";

  @POST(" ")
  Observable<String> requestLogin(@Body Map<String, Object> map);

  /**
   * The annotations reuse the path constants above, so a path changed there also changes the
   * request.
   */
  @POST(URI_REGISTER_EMAIL_VERCODE)
  Observable<String> getUrlRegisterEmailVercode(@Body Map<String, Object> map);

  @POST(URI_REGISTER_PHONE_VERCODE)
  Observable<String> getUrlRegisterPhoneVercode(@Body Map<String, Object> map);

  @POST(URI_REGISTER_Email)
  Observable<String> getUrlRegisterEmail(@Body Map<String, Object> map);

  @POST(URI_REGISTER_PHONE)
  Observable<String> getUrlRegisterPhone(@Body Map<String, Object> map);
}
