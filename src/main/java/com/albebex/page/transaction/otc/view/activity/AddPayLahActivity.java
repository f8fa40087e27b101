/*
 * Lets the user add a PayLah account as a payment-collection account, with a name, an account
 * number and a currency. Butter Knife binds the views and sends the currency row and save button
 * clicks to onClicked. The currency row opens a dimming bottom popup that sets currency. Saving
 * checks two required fields, then addCollection posts them with empty bank and wallet fields and
 * handles the reply on the UI thread.
 */
package com.albebex.page.transaction.otc.view.activity;

import android.graphics.drawable.BitmapDrawable;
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
 * 添加paylah账户
 */
public class AddPayLahActivity extends BaseMvpActivity {

  @BindView(R.id.titlebar)
  BGATitleBar titlebar;
  @BindView(R.id.tv_currency)
  TextView tvCurrency;
  @BindView(R.id.rl_choose_currency)
  RelativeLayout rlChooseCurrency;
  @BindView(R.id.et_user_name)
  EditText etUserName;
  @BindView(R.id.et_paylah_card)
  EditText etPaylahCard;
  @BindView(R.id.tv_save_pay)
  TextView tvSavePay;
  @BindView(R.id.ll_top)
  LinearLayout llTop;
  private PopupWindow publicPop;
  /**
   * Currency code sent with the request; only the two popup choices change it from "CNY".
   */
  private String currency = "CNY";

  @Override
  protected void setView() {
    setStatusBarLight();
    setContentView(R.layout.activity_add_paylah);
  }

  @Override
  protected void initEvent() {
    // Only the back button is wired here; unlike AddBankActivity, no input filtering is set on the
    // text fields.
    titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
      @Override
      public void onClickLeftCtv() {
        onBackPressed();
      }
    });
  }

  @Override
  public IPresenter createPresenter() {
    return null;
  }

  @OnClick({R.id.rl_choose_currency, R.id.tv_save_pay})
  public void onClicked(View view) {
    switch (view.getId()) {
      case R.id.rl_choose_currency:
        initPop(R.layout.pop_currency);
        break;
      case R.id.tv_save_pay:
        // Nothing is saved unless NotDoubleClickUtils.isFastClick() returns true.
        if (NotDoubleClickUtils.isFastClick()) {
          if (StringUtils.isEmpty(etUserName.getText().toString().trim())) {
            ToastUtils.showShort(getString(R.string.activity_ali_pay_input_name));
            return;
          }
          // The PayLah account number is required and sent as card_number.
          if (StringUtils.isEmpty(etPaylahCard.getText().toString().trim())) {
            ToastUtils.showShort(getString(R.string.activity_ali_pay_input_account));
            return;
          }

          addCollection();
        }
        break;
    }
  }

  private void addCollection() {
    // The dialog is hidden on network failure and after a response arrives.
    showDialog();
    // Same request shape as the bank screen; deposit_bank and sub_branch are sent empty for this
    // account type.
    Map map = new HashMap();
    map.put("user_id", UserManager.getInstance().getUserInfo().getId());
    // Fixed at 5 for every request from this screen.
    map.put("payment_type", 5);
    map.put("name", etUserName.getText().toString().trim());
    map.put("currency", currency);
    map.put("deposit_bank", "");
    map.put("sub_branch", "");
    map.put("card_number", etPaylahCard.getText().toString().trim());
    map.put("alipay_account", "");
    map.put("weChat_account", "");
    map.put("collection_img", "");
    // Posts to the same collection endpoint used by AddBankActivity.
    OkhttpUtils.doPost(AddBankActivity.class.getSimpleName(), Constants.BASE_URL_SERVER + "otc/account/collection/add", map, new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        AddPayLahActivity.this.runOnUiThread(() -> hideDialog());
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        // Reads the whole reply body as text before parsing it as a JSON object.
        String body = response.body().string();
        try {
          JSONObject object = new JSONObject(body);
          int code = object.optInt("code");
          AddPayLahActivity.this.runOnUiThread(() -> {
            // Only code 200 counts as success and closes the screen; otherwise the server's
            // "message" is shown, which is empty when absent.
            if (code == 200) {
              ToastUtils.showShort(getString(R.string.activity_ali_pay_save_success));
              finish();
            } else {
              ToastUtils.showShort(object.optString("message"));
            }
            hideDialog();
          });
        } catch (JSONException e) {
          e.printStackTrace();
          // A reply that is not valid JSON shows the parser's exception message as a toast before
          // the dialog is hidden.
          AddPayLahActivity.this.runOnUiThread(() -> {
            ToastUtils.showShort(e.getMessage());
            hideDialog();
          });
        }
      }
    });
  }

  /**
   * Builds a new full-width popup on each call, dims the window to 0.5 and restores 1 when it is
   * dismissed.
   */
  private void initPop(int layout) {
    final View view = LayoutInflater.from(this).inflate(layout, null);
    if (layout == R.layout.pop_currency) {
      initChooseCurrency(view);
    }
    publicPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    setBackgroundAlpha(0.5f);
    publicPop.setBackgroundDrawable(new BitmapDrawable());
    publicPop.setFocusable(true);
    // The popup appears at the bottom-left of the window; llTop only provides the window to attach
    // to.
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
    // Changes the alpha of this activity's whole window, not of one view.
    WindowManager.LayoutParams lp = getWindow().getAttributes();
    lp.alpha = alpha;
    getWindow().setAttributes(lp);
  }

  //初始化选择币种的pop
  private void initChooseCurrency(View view) {
    TextView tvCNY = view.findViewById(R.id.tv_cny);
    TextView tvSGD = view.findViewById(R.id.tv_sgd);
    // Each choice sets the visible label and the currency code together, then dismisses the popup,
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
}
