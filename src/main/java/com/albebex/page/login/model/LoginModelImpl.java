/*
 * Login model that builds its Retrofit services in the constructor and keeps the callback set by
 * the presenter. Login results are delivered through a Handler, so callbacks run on the thread
 * whose looper the handler was bound to.
 */
package com.albebex.page.login.model;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.albebex.R;
import com.albebex.framewrok.http.ApiStores;
import com.albebex.framewrok.http.RetrofitUtil;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.page.login.api.LoginApi;
import com.albebex.page.login.bean.LoginError;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Retrofit;

/**
 *登录ILoginModel实现类
 */

public class LoginModelImpl implements ILoginModel {

	private ILoginModel.ModelCallback mModelCallback = null;

	private LoginApi mApi = null;

	private ApiStores mApiStores;

	/**
	 * Must differ from MSG_LOGIN_ERROR (5000); both are constants used as case labels, and equal
	 * values would not compile.
	 */
	private final int MSG_LOGIN_OK = 2000;
	private final int MSG_LOGIN_ERROR = ERROR_SHOW_REASON;

	/**
	 * The no-argument Handler binds to the constructing thread's looper, so this class must be
	 * created on a thread that has one, such as the main thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive before setCallback, or after the callback is cleared, are
			// dropped.
			if (mModelCallback == null) {
				return;
			}
			switch (msg.what) {
			case MSG_LOGIN_OK:
				mModelCallback.onLoginSuccess();
				break;
			case MSG_LOGIN_ERROR:
				// Expects msg.obj to be a LoginError; any other object type fails the cast here.
				mModelCallback.onLoginError(ERROR_SHOW_REASON, (LoginError) msg.obj);
				break;
			default:
				break;
			}
		}
	};

	public LoginModelImpl() {
		// Both services come from the same Retrofit instance, so they share its base URL and
		// converters.
		Retrofit retrofit = RetrofitUtil.getInstance("json");
		mApi = retrofit.create(LoginApi.class);
		mApiStores = retrofit.create(ApiStores.class);
	}

	@Override
	public void setCallback(ModelCallback callback) {
		// Only one callback is held; a later call replaces the previous one.
		mModelCallback = callback;
	}

	@Override
	public void captchaNotAccess(String captcha) {
	}

	@Override
	public void createLoginVerifyCode(String phone) {
	}

	@Override
	public void requestLogin(String id, String pass) {

	}

	private String formatGCId(String id) {
		Pattern p = Pattern.compile("[^0-9]");
		Matcher m = p.matcher(id);
		return m.replaceAll("").trim();
	}

	private boolean checkInput(String loginId, String pass) {
		if (TextUtils.isEmpty(loginId)) {
			String error = mModelCallback.getContext().getString(R.string.login_null_username);
			mModelCallback.onLoginError(ERROR_SHOW_REASON, new LoginError(error));
			return false;
		} else if (StringUtils.isEmail(loginId) || StringUtils.isNumeric(loginId)) {

		} else {
			String error = mModelCallback.getContext().getString(R.string.login_null_user);
			mModelCallback.onLoginError(ERROR_SHOW_REASON, new LoginError(error));
			return false;
		}
		if (TextUtils.isEmpty(pass)) {
			String error = mModelCallback.getContext().getString(R.string.login_null_pass);
			mModelCallback.onLoginError(ERROR_SHOW_REASON, new LoginError(error));
			return false;
		}
		return true;
	}
}
