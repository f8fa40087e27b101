/*
 * Lets the user pick a leverage for a unit contract, either by tapping a cell in a grid built from
 * the intent's comma-separated list or by typing into a field that is capped at the intent's
 * maximum. On confirm, a non-empty "holding" extra other than "0" opens a dialog that first posts
 * to the preview endpoint and shows the margins. Otherwise, or when that dialog is confirmed, the
 * value is posted to the leverage endpoint. A successful change reloads the balance list, saves
 * it, posts a "change" event, sets result 200 and finishes. Choosing full position sends leverage
 * 0.
 */
package com.albebex.page.contract.view.perpetual;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.albebex.R;
import com.albebex.event.IXEventBus;
import com.albebex.event.MessageEvent;
import com.albebex.framewrok.base.AccountUtils;
import com.albebex.framewrok.manager.Constants;
import com.albebex.framewrok.manager.UserManager;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.LogUtils;
import com.albebex.framewrok.utils.OkhttpUtils;
import com.albebex.framewrok.utils.SPUtils;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.ToastUtils;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.page.contract.adapter.LeverGridAdapter;
import com.albebex.page.contract.bean.LeaverInfo;
import com.google.gson.Gson;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 变更杠杆
 */
public class ChangeUnitLeverActivity extends BaseMvpActivity {
	
	@BindView(R.id.titlebar)
	BGATitleBar titlebar;
	@BindView(R.id.gv_change)
	GridView gvChange;
	@BindView(R.id.btn_sure)
	TextView btnSure;
	@BindView(R.id.et_lever)
	EditText etLever;
	//弹出型杠杆dialog控件
	private TextView tvMultiple, tvBzj, tvActivaBzj, tvDgSure;
	/**
	 * Holds the preview dialog so that the cancel button and getPositionList can dismiss it; it
	 * stays null when no dialog was shown.
	 */
	private Dialog alertDialog;
	private List<String> gridDataList;
	/**
	 * Upper bound for typed leverage, taken from the "max_leverage" extra. It stays 0 when that
	 * extra is missing or empty, and then any positive typed value is replaced by "0.0".
	 */
	private double doubleMaxLv;
	/**
	 * Taken from the "holding" extra; when it is empty, the confirm button sends nothing.
	 */
	private String hold;
	/**
	 * Contract name read from the "contract_unit" preference and sent as "name" in each leverage
	 * request.
	 */
	private String contract;
	
	@Override
	protected void setView() {
		setStatusBarLight();
		setContentView(R.layout.activity_change_lever);
	}
	
	@Override
	protected void initEvent() {
		//返回
		titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
			@Override
			public void onClickLeftCtv() {
				onBackPressed();
			}
		});
		
		if (null != etLever) {
			etLever.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
				}
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Each edit keeps at most two decimals, caps the value at doubleMaxLv, turns a
					// lone "." into "0." and cuts a leading zero not followed by "." back to "0".
					// With a max of 100, "12.345" becomes "12.34" and "150" becomes "100.0". Every
					// setText call runs this watcher again on the rewritten text.
					if (s.toString().contains(".")) {
						// Digits after the point are length - 1 - index of "."; for "1.234" that
						// is 5 - 1 - 1 = 3, so the text is cut at index + 3 to "1.23".
						if (s.length() - 1 - s.toString().indexOf(".") > 2) {
							s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
							etLever.setText(s);
							etLever.setSelection(etLever.getText().length());
						}
						// A lone "." is excluded because Float.parseFloat cannot read it.
						if (!StringUtils.isEmpty(s.toString().trim()) && !s.toString().trim().equals(".")) {
							if (Float.parseFloat(s.toString().trim()) > doubleMaxLv) {
								etLever.setText(doubleMaxLv + "");
								etLever.setSelection(etLever.getText().length());
							}
						}
					} else if (!StringUtils.isEmpty(s.toString().trim())) {
						// Only numeric text is compared with the maximum, so the full-position
						// label set from the grid is left unchanged.
						if (StringUtils.isNumerical(s.toString().trim())) {
							if (Float.parseFloat(s.toString().trim()) > doubleMaxLv) {
								etLever.setText(doubleMaxLv + "");
							}
							etLever.setSelection(etLever.getText().length());
						}
					}
					if (s.toString().trim().substring(0).equals(".")) {
						s = "0" + s;
						etLever.setText(s);
						etLever.setSelection(etLever.getText().length());
					}
					
					// For "012" the second character is not ".", so the text becomes "0"; "0.5" is
					// kept, and "05" is too short to be checked.
					if (s.toString().startsWith("0") && s.toString().trim().length() > 2) {
						if (!s.toString().substring(1, 2).equals(".")) {
							etLever.setText(s.subSequence(0, 1));
							etLever.setSelection(etLever.getText().length());
							return;
						}
					}
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					
				}
			});
		}
	}
	
	@Override
	protected void initData() {
		gridDataList = new ArrayList<>();
		contract = SPUtils.getInstance().getString("contract_unit");
		Intent intent = getIntent();
		hold = intent.getStringExtra("holding");
		String lever = intent.getStringExtra("lever");
		String changeLeverages = intent.getStringExtra("changeLeverages");
		String maxLeverage = intent.getStringExtra("max_leverage");
		if(!StringUtils.isEmpty(maxLeverage)){
			doubleMaxLv = Double.parseDouble(maxLeverage);
		}
		
		// The comma-separated list fills the grid. A single value without a comma adds just
		// that cell.
		if (!StringUtils.isEmpty(changeLeverages)) {
			// A "0" entry becomes the full-position label and any other entry gets an "X" suffix,
			// so "0,20" yields the label and "20X".
			if (changeLeverages.length() > 0) {
				String[] split = changeLeverages.split(",");
				for (int i = 0; i < split.length; i++) {
					if (split[i].equals("0")) {
						gridDataList.add(getString(R.string.contract_full_warehouse));
					} else {
						gridDataList.add(split[i] + "X");
					}
					
				}
			}
		}
		
		// Pre-fills the field with the current leverage, showing "0" as the full-position label.
		if (lever != null) {
			if (lever.equals("0")) {
				etLever.setText(getString(R.string.contract_full_warehouse));
			} else {
				etLever.setText(lever);
			}
		}
		etLever.setSelection(etLever.getText().toString().length());
		
		LeverGridAdapter adapter = new LeverGridAdapter(gridDataList, this);
		gvChange.setAdapter(adapter);
		
		// Copies the tapped cell into the field without its "X", or keeps the label as it is, and
		// highlights that cell.
		gvChange.setOnItemClickListener((parent, view, position, id) -> {
			if (gridDataList.get(position).contains("X")) {
				etLever.setText(gridDataList.get(position).replace("X", ""));
			}else {
				etLever.setText(gridDataList.get(position));
			}
			etLever.setSelection(etLever.getText().toString().length());
			adapter.changeState(position);
			adapter.notifyDataSetChanged();
		});
		
		// Maps each cell back to its raw value (the label to "0", "20X" to "20") so that the cell
		// matching the current leverage is highlighted. If no cell matches, none is highlighted.
		for (int i = 0; i < gridDataList.size(); i++) {
			String s = gridDataList.get(i);
			
			String hh = s.equals(getString(R.string.contract_full_warehouse)) ? "0" : s.replace("X", "");
			
			if (hh.equals(lever)) {
				etLever.setSelection(etLever.getText().toString().length());
				adapter.changeState(i);
				adapter.notifyDataSetChanged();
			}
		}
		//触摸时才让输入框获取焦点
		etLever.setOnTouchListener((v, event) -> {
			etLever.setFocusable(true);
			etLever.setFocusableInTouchMode(true);
			etLever.requestFocus();
			return false;
		});
		
		etLever.setOnFocusChangeListener((v, hasFocus) -> {
			LogUtils.e(hasFocus);
			if (hasFocus) {
				adapter.changeState(100);
				adapter.notifyDataSetChanged();
			}
		});
		
	}
	
	@OnClick({R.id.btn_sure})
	public void onClicked(View view) {
		switch (view.getId()) {
			case R.id.btn_sure:
				if (StringUtils.isEmpty(etLever.getText().toString().trim())) {
					ToastUtils.showShort(getString(R.string.input_lever));
					return;
				}
				
				// The full-position label skips the numeric checks; any other text must be a real,
				// non-zero number, or a toast quoting doubleMaxLv is shown.
				if (!etLever.getText().toString().trim().equals(getString(R.string.contract_full_warehouse))) {
					if (!StringUtils.isRealNumber(etLever.getText().toString().trim())) {
						ToastUtils.showShort(getString(R.string.input_lever_regex) + doubleMaxLv + getString(R.string.input_lever_regex_between));
						return;
					} else if (Float.parseFloat(etLever.getText().toString().trim()) == 0) {
						ToastUtils.showShort(getString(R.string.input_lever_regex) + doubleMaxLv + getString(R.string.input_lever_regex_between));
						return;
					}
				}
				
				// Stays 0 for the full-position label, which is how that choice reaches the
				// server.
				double leverage = 0L;
				if (!etLever.getText().toString().trim().equals(getString(R.string.contract_full_warehouse))) {
					if (!StringUtils.isEmpty(etLever.getText().toString().trim())) {
						leverage = new BigDecimal(etLever.getText().toString().trim()).doubleValue();
					}
				}
				
				// A hold of "0" updates directly and any other non-empty value shows the preview
				// first.
				if (!StringUtils.isEmpty(hold)) {
					if (!hold.equals("0")) {
						showPositionDialog(leverage);
					} else {
						upDateLeaver(leverage);
					}
				}
				
				
				break;
		}
	}
	
	/**
	 * 弹出dialog
	 */
	private void showPositionDialog(double leverage) {
		AlertDialog.Builder customizeDialog = new AlertDialog.Builder(ChangeUnitLeverActivity.this, R.style.newPassword);
		View adjustLayout = getLayoutInflater().inflate(R.layout.dg_adjustment_lever_layout, null);
		
		TextView tvDgCancel = adjustLayout.findViewById(R.id.tv_dg_cancel);
		tvDgSure = adjustLayout.findViewById(R.id.tv_dg_sure);
		tvMultiple = adjustLayout.findViewById(R.id.tv_multiple);
		tvBzj = adjustLayout.findViewById(R.id.tv_bzj);
		tvActivaBzj = adjustLayout.findViewById(R.id.tv_activa_bzj);
		
		tvDgCancel.setOnClickListener(v -> alertDialog.dismiss());
		//调用预览接口
		previewLeaver(leverage);
		//调用提交接口
		tvDgSure.setOnClickListener(v -> {
			upDateLeaver(leverage);
		});
		customizeDialog.setView(adjustLayout);
		alertDialog = customizeDialog.create();
		alertDialog.show();
	}
	
	/**
	 * 修改杠杆
	 *
	 * @param leverage
	 */
	private void upDateLeaver(double leverage) {
		showDialog();
		ArrayMap<String, Object> map = new ArrayMap<>();
		map.put("user_id", UserManager.getInstance().getUserInfo().getId());
		map.put("leverage", leverage);
		map.put("name", contract);
		OkhttpUtils.doPost(ChangeUnitLeverActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "unit/account/leverage", map, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				hideDialog();
				LogUtils.e(e.getMessage());
			}
			
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// The body is read on the callback thread; all UI work after this goes through
				// runOnUiThread.
				String string = response.body().string();
				LogUtils.e("修改杠杆倍数", string);
				try {
					JSONObject jsonObject = new JSONObject(string);
					int code = jsonObject.optInt("code");
					if (code == 200) {
						getPositionList();
					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtils.showShort(jsonObject.optString("message"));
								hideDialog();
							}
						});
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
					runOnUiThread(() -> hideDialog());
				}
				
			}
		});
	}
	
	/**
	 * 获取预览杆数
	 *
	 * @param leverage
	 */
	private void previewLeaver(double leverage) {
		showDialog();
		ArrayMap<String, Object> map = new ArrayMap<>();
		map.put("user_id", UserManager.getInstance().getUserInfo().getId());
		map.put("leverage", leverage);
		map.put("name", contract);
		OkhttpUtils.doPost(ChangeUnitLeverActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "unit/account/leverage_preview", map, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				hideDialog();
				LogUtils.e(e.getMessage());
				
				
			}
			
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String string = response.body().string();
				try {
					JSONObject object = new JSONObject(string);
					int code = object.optInt("code");
					if (code == 200) {
						Gson gson = new Gson();
						LeaverInfo previewLeaverInfo = gson.fromJson(string, LeaverInfo.class);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideDialog();
								if (tvMultiple != null && tvBzj != null && tvActivaBzj != null) {
									// A leverage of 0 stands for full position, so doubleMaxLv is
									// shown as the multiple.
									if (leverage == 0.0) {
										if (contract.equals("BTCUSD")) {
											tvMultiple.setText("" + doubleMaxLv);
										} else {
											tvMultiple.setText("" + doubleMaxLv);
										}
									} else {
										tvMultiple.setText(leverage + "");
									}
									
									if (contract.equals("BTCUSD")) {
										tvBzj.setText(StringUtils.saveCount(previewLeaverInfo.getData().getMargin_position(), 4));
										tvActivaBzj.setText(StringUtils.saveCount(previewLeaverInfo.getData().getMargin_delegation(), 4));
									}
									tvBzj.setText(StringUtils.saveCount(previewLeaverInfo.getData().getMargin_position(), 8));
									tvActivaBzj.setText(StringUtils.saveCount(previewLeaverInfo.getData().getMargin_delegation(), 8));
								}
							}
						});
					} else if (object.has("message")) {
						String sss = object.optString("message");
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								hideDialog();
								ToastUtils.showShort(sss + "");
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
					runOnUiThread(() -> hideDialog());
				}
				
			}
		});
		
	}
	
	/**
	 * Runs only after a successful change. On code 200 it saves the balance list through
	 * AccountUtils under "contractunit_info" and posts the change event. Then, on the UI thread,
	 * it shows a toast, dismisses the dialog, returns result 200 and finishes.
	 */
	private void getPositionList() {
		ArrayMap<String, Object> map = new ArrayMap<>();
		map.put("user_id", UserManager.getInstance().getUserInfo().getId());
		OkhttpUtils.doPost(ChangeUnitLeverActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "unit/account/balance/list", map, new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				runOnUiThread(() -> hideDialog());
				LogUtils.e(e.getMessage());
			}
			
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String string = response.body().string();
				LogUtils.e("持仓列表", string);
				try {
					JSONObject jsonObject = new JSONObject(string);
					if (jsonObject.optInt("code") == 200) {
						AccountUtils.asyncSaveDataContractUnit(ChangeUnitLeverActivity.this, string, "contractunit_info");
						//发送变更事件
						sendStickyMsg5();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								ToastUtils.showShort(getString(R.string.contract_mediated_leverage));
								
								if (alertDialog != null) {
									alertDialog.dismiss();
								}
								
								Intent intent = new Intent();
								
								setResult(200, intent);
								finish();
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels pending requests carrying this class's simple name, the tag passed to every
		// doPost here.
		OkhttpUtils.cancelCallsWithTag(ChangeUnitLeverActivity.class.getSimpleName());
	}
	
	/**
	 * Wraps "change" in a MessageEvent and posts it through IXEventBus.eventunit() with
	 * postOrderly.
	 */
	public void sendStickyMsg5() {
		MessageEvent messageEvent = new MessageEvent("change");
		IXEventBus.eventunit().postOrderly(messageEvent);
	}
	
	@Override
	public IPresenter createPresenter() {
		// No presenter is used, so null is returned.
		return null;
	}
}
