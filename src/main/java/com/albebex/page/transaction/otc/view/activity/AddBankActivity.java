/*
 * Lets the user add a bank card as a payment-collection account and post it to the server. Butter
 * Knife fills the view fields and routes clicks to onClicked. initEvent strips angle brackets from
 * the bank name and branch fields as the user types. The currency row opens a dimming bottom popup
 * whose choice is kept in currency. The save button checks three required fields, then
 * addCollection posts them and handles the reply on the UI thread. onDestroy cancels requests sent
 * under this class's tag.
 */
package com.albebex.page.transaction.otc.view.activity;

import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.albebex.R;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.NotDoubleClickUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.view.BGATitleBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加银行卡
 */
public class AddBankActivity extends BaseMvpActivity {

	@BindView(R.id.titlebar)
	BGATitleBar titlebar;
	@BindView(R.id.et_bank_user_name)
	EditText etBankUserName;
	@BindView(R.id.et_bank_card)
	EditText etBankCard;
	@BindView(R.id.et_bank_name)
	EditText etBankName;
	@BindView(R.id.et_bank_address)
	EditText etBankAddress;
	@BindView(R.id.tv_save_pay)
	TextView tvSavePay;
	@BindView(R.id.tv_currency)
	TextView tvCurrency;
	@BindView(R.id.rl_choose_currency)
	RelativeLayout rlChooseCurrency;
	@BindView(R.id.ll_top)
	LinearLayout llTop;
	/**
	 * Holds the most recently built popup, so the currency choice listeners can dismiss it; it is
	 * replaced on each open.
	 */
	private PopupWindow publicPop;
	/**
	 * Currency code sent with the request; starts as "CNY" and is changed only by the popup's two
	 * choices.
	 */
	private String currency = "CNY";

	@Override
	protected void setView() {
		setStatusBarLight();
		setContentView(R.layout.activity_add_bank);
	}

	@Override
	protected void initEvent() {
		// Maps the title bar's left button to the normal back behaviour.
		titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
			@Override
			public void onClickLeftCtv() {
				onBackPressed();
			}
		});

		if(etBankName != null) {
			etBankName.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					if (etBankName.getText().toString().contains("<")) {
						String str = etBankName.getText().toString().replace("<", "");
						etBankName.setText(str);
						etBankName.setSelection(etBankName.getText().length());
					}
					if (etBankName.getText().toString().contains(">")) {
						String str = etBankName.getText().toString().replace(">", "");
						etBankName.setText(str);
						etBankName.setSelection(etBankName.getText().length());
					}
				}
			});
		}
		if(etBankAddress != null) {
			// Applies the same '<' and '>' stripping to the branch address field.
			etBankAddress.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					if (etBankAddress.getText().toString().contains("<")) {
						String str = etBankAddress.getText().toString().replace("<", "");
						etBankAddress.setText(str);
						etBankAddress.setSelection(etBankAddress.getText().length());
					}
					if (etBankAddress.getText().toString().contains(">")) {
						String str = etBankAddress.getText().toString().replace(">", "");
						etBankAddress.setText(str);
						etBankAddress.setSelection(etBankAddress.getText().length());
					}
				}
			});
		}
	}

	@Override
	public IPresenter createPresenter() {
		return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Uses the same tag that addCollection passes to doPost, so a request still pending when
		// the screen closes is cancelled.
		OkhttpUtils.cancelCallsWithTag(AddBankActivity.class.getSimpleName());
	}

	@OnClick({R.id.rl_choose_currency, R.id.tv_save_pay})
	public void onClicked(View view) {
		switch (view.getId()) {
			case R.id.rl_choose_currency:
				initPop(R.layout.pop_currency);
				break;
			case R.id.tv_save_pay:
				// The save path runs only when NotDoubleClickUtils.isFastClick() returns true;
				// otherwise the click does nothing.
				if(NotDoubleClickUtils.isFastClick()){
					// Checks name, then card number, then bank name, and stops at the first empty
					// one with its own toast; the branch address may be left empty.
					if (StringUtils.isEmpty(etBankUserName.getText().toString().trim())) {
						ToastUtils.showShort(getString(R.string.activity_ali_pay_input_name));
						return;
					}
					if (StringUtils.isEmpty(etBankCard.getText().toString().trim())) {
						ToastUtils.showShort(getString(R.string.activity_ali_pay_bank_code));
						return;
					}
					if (StringUtils.isEmpty(etBankName.getText().toString().trim())) {
						ToastUtils.showShort(getString(R.string.activity_ali_pay_open_bank));
						return;
					}
					addCollection();
				}
				break;
		}
	}

	private void initPop(int layout) {
		// Inflated with no parent, so the popup supplies the size: full width, height wrapped to
		// content.
		final View view = LayoutInflater.from(this).inflate(layout, null);
		if (layout == R.layout.pop_currency) {
			initChooseCurrency(view);
		}
		// Each tap builds a new popup and overwrites publicPop.
		publicPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Dims the whole window to half opacity while the popup is showing; the dismiss listener
		// below sets it back to 1.
		setBackgroundAlpha(0.5f);
		// A non-null background together with focus lets a back press or an outside tap dismiss
		// the popup.
		publicPop.setBackgroundDrawable(new BitmapDrawable());
		publicPop.setFocusable(true);
		// llTop only supplies the window token; the popup sits at the bottom-left of the window.
		publicPop.showAtLocation(llTop, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
		publicPop.setOnDismissListener(() -> {
			setBackgroundAlpha(1f);
		});
	}

	/**
	 * 设置添加屏幕的背景透明度
	 *
	 * @param alpha
	 */
	public void setBackgroundAlpha(float alpha) {
		// Changes the alpha of the activity's own window attributes, so all of its content fades,
		// not just one view.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = alpha;
		getWindow().setAttributes(lp);
	}

	//初始化选择币种的pop
	private void initChooseCurrency(View view) {
		TextView tvCNY = view.findViewById(R.id.tv_cny);
		TextView tvSGD = view.findViewById(R.id.tv_sgd);
		// Each choice updates the label, the code sent to the server and then closes the popup,
		// which restores the window alpha.
		tvCNY.setOnClickListener(v -> {
			tvCurrency.setText(getString(R.string.activity_cny));
			currency = "CNY";
			if (publicPop != null) {
				publicPop.dismiss();
			}
		});
		tvSGD.setOnClickListener(v -> {
			tvCurrency.setText(getString(R.string.activity_sgd));
			currency = "SGD";
			if (publicPop != null) {
				publicPop.dismiss();
			}
		});
	}

	private void addCollection() {
		// The loading dialog is hidden on network failure and after a response is parsed or fails
		// to parse.
		showDialog();
		// Wallet and image fields are sent empty because this screen only collects bank card
		// details.
		Map map = new HashMap();
		map.put("user_id", UserManager.getInstance().getUserInfo().getId());
		// Fixed at 1 for every request from this screen.
		map.put("payment_type", 1);
		map.put("name", etBankUserName.getText().toString().trim());
		map.put("currency", currency);
		map.put("deposit_bank", etBankName.getText().toString().trim());
		map.put("sub_branch", etBankAddress.getText().toString().trim());
		map.put("card_number", etBankCard.getText().toString().trim());
		map.put("alipay_account", "");
		map.put("weChat_account", "");
		map.put("collection_img", "");
		OkhttpUtils.doPost(AddBankActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "otc/account/collection/add", map, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// OkHttp calls back on a background thread, so dialog, toast and finish work is
				// posted to the UI thread.
				AddBankActivity.this.runOnUiThread(() -> hideDialog());
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String body = response.body().string();
				try {
					JSONObject object = new JSONObject(body);
					// optInt gives 0 when "code" is missing, so that case takes the else branch
					// and shows "message", or an empty string if it is absent.
					int code = object.optInt("code");
					AddBankActivity.this.runOnUiThread(() -> {
						if (code == 200) {
							ToastUtils.showShort(getString(R.string.activity_ali_pay_save_success));
							// Closes the screen only when the server replies with code 200; on
							// other codes the user stays and can try again.
							finish();
						} else {
							ToastUtils.showShort(object.optString("message"));
						}
						hideDialog();
					});
				} catch (JSONException e) {
					e.printStackTrace();
					AddBankActivity.this.runOnUiThread(() -> hideDialog());
				}
			}
		});
	}
}
