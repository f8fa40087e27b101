/*
 * Shows the details of one asset record passed in the launching Intent. It fills a fixed set of
 * text views and reveals optional rows. initData takes one of two paths: a MyCurrencyDetilBean
 * under the "deail" extra, branched on its type string, or else a FreezeBean under "freezeBean".
 * The view fields are assigned by RecordDetilActivity_ViewBinding. The only action after display
 * is copying the shown transaction id.
 */
package com.albebex.page.mine.myassets;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.albebex.R;
import com.albebex.framewrok.mvp.BaseMvpActivity;
import com.albebex.framewrok.mvp.IPresenter;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.framewrok.utils.TimeUtils;
import com.albebex.framewrok.view.BGATitleBar;
import com.albebex.page.mine.myassets.record.FreezeBean;

import java.text.SimpleDateFormat;

/**
 * 记录详情
 */
public class RecordDetilActivity extends BaseMvpActivity {
    /**
     * Fields are package-private rather than private because RecordDetilActivity_ViewBinding
     * assigns and clears them directly from outside the class.
     */
    @BindView(R.id.titlebar)
    BGATitleBar titlebar;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_from)
    TextView tvFrom;
    @BindView(R.id.tv_stash)
    TextView tvStash;
    @BindView(R.id.tv_data)
    TextView tvData;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_txid)
    TextView tvTxid;
    /**
     * Tapping this view copies the text of tvTxid; the binding routes the tap to onClick.
     */
    @BindView(R.id.tv_txid_copy)
    TextView tvTxidCopy;
    @BindView(R.id.tv_bizhong)
    TextView tvBizhong;
    /**
     * Each optional row is a LinearLayout paired with a separate View. initData sets both to
     * VISIBLE together and never hides them again, so the layout's default visibility decides how
     * an absent row looks.
     */
    @BindView(R.id.ll_bizhong)
    LinearLayout llBizhong;
    @BindView(R.id.v_bizhong)
    View vBizhong;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.v_address)
    View vAddress;
    @BindView(R.id.ll_txid)
    LinearLayout llTxid;
    @BindView(R.id.v_txid)
    View vTxid;
    @BindView(R.id.ll_fee)
    LinearLayout llFee;
    @BindView(R.id.tv_fee)
    TextView tvFee;
    @BindView(R.id.v_fee)
    View vFee;

    @Override
    public IPresenter createPresenter() {
        // No presenter is created; the screen only reads Intent extras.
        return null;
    }

    @Override
    protected void setView() {
        setStatusBarLight();
        // The layout must be inflated here because the view fields are looked up from it before
        // initView and initData touch them.
        setContentView(R.layout.activity_record_detil);
    }

    @Override
    protected void initView() {
        // The left title-bar button behaves like the system back action.
        titlebar.setDelegate(new BGATitleBar.SimpleDelegate() {
            @Override
            public void onClickLeftCtv() {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Callers must store the bean under the exact key "deail". A different Serializable type
        // stored under that key makes the cast throw ClassCastException.
        MyCurrencyDetilBean bean = (MyCurrencyDetilBean) intent.getSerializableExtra("deail");
        if (bean != null) {
            bean.getChain();
            long create_time = bean.getCreate_time();
            int state = bean.getState();
            String type = bean.getType();
            String currency = bean.getCurrency();
            String amount = bean.getAmount();
            // The creation time is shown as month-day hour:minute with no year, in the default
            // time zone and locale, for example "03-07 14:05".
            String time = TimeUtils.millis2String(create_time, new SimpleDateFormat("MM-dd HH:mm"));
            tvData.setText(time + "");

            // type is dereferenced, so it must be non-null. Only "withdraw", "deposit" and "candy"
            // are handled; any other type leaves tvType, tvCount and tvStash with their layout
            // text, though tvName is still set below.
            if (!type.equals("withdraw")) {
                if (type.equals("deposit")) {
                    tvType.setText(getResources().getText(R.string.recorddetil_recharge));
                    // Deposits always get a "+" prefix, so an amount of "12.5" shows as "+12.5".
                    tvCount.setText("+" + amount);
                    // The txid row appears only for a non-empty id; otherwise it keeps its layout
                    // visibility.
                    if (!StringUtils.isEmpty(bean.getTxid())) {
                        llTxid.setVisibility(View.VISIBLE);
                        vTxid.setVisibility(View.VISIBLE);
                        tvTxid.setText(bean.getTxid() + "");
                    }
                    // Deposit states: -1 and 1 each have their own text, and every other value
                    // falls to the default text.
                    if (state == -1) {
                        tvStash.setText(getResources().getText(R.string.recorddetil_pickup_state3));
                    } else if (state == 1) {
                        tvStash.setText(getResources().getText(R.string.recorddetil_pickup_state4));
                    } else {
                        tvStash.setText(getResources().getText(R.string.recorddetil_pickup_state));
                    }
                } else if (type.equals("candy")) {
                    if (!StringUtils.isEmpty(amount)) {
                        // A candy amount may already carry a sign. "-3" is shown as is and "3"
                        // becomes "+3"; any "-" anywhere in the string counts. An empty amount
                        // leaves tvCount untouched.
                        if (amount.contains("-")) {
                            tvCount.setText("" + amount);
                        } else {
                            tvCount.setText("+" + amount);
                        }
                    }
                    // The record's name stands in for the type label; concatenating with "" turns
                    // a null name into the text "null".
                    tvType.setText(bean.getName() + "");
                    llBizhong.setVisibility(View.VISIBLE);
                    vBizhong.setVisibility(View.VISIBLE);
                    tvBizhong.setText(bean.getCurrency() + "");
                    if (state == -1) {
                        tvStash.setText(getResources().getText(R.string.recorddetil_staus1));
                    } else if (state == 1) {
                        tvStash.setText(getResources().getText(R.string.recorddetil_staus2));
                    } else {
                        tvStash.setText(getResources().getText(R.string.recorddetil_staus0));
                    }
                    // A nonzero release time replaces the status text set just above with a
                    // sentence that includes the full date, for example "yyyy-MM-dd HH:mm".
                    if (bean.getRelease_time() != 0) {

                        String s1 = TimeUtils.millis2String(bean.getRelease_time(), new SimpleDateFormat("yyyy-MM-dd HH:mm"));
                        tvStash.setText(getResources().getString(R.string.recorddetil_jiangli) + " " + s1 + " " + getResources().getString(R.string.recorddetil_send));
                    }
                }
            } else {
                tvType.setText(getResources().getText(R.string.recorddetil_pick));
                // Withdrawals always get a "-" prefix, so "2" shows as "-2".
                tvCount.setText("-" + amount);
                if (!StringUtils.isEmpty(bean.getTo_address())) {
                    llAddress.setVisibility(View.VISIBLE);
                    vAddress.setVisibility(View.VISIBLE);
                    tvAddress.setText(bean.getTo_address() + "");
                }
                if (!StringUtils.isEmpty(bean.getFee())) {
                    llFee.setVisibility(View.VISIBLE);
                    vFee.setVisibility(View.VISIBLE);
                    // The fee is followed by the record's currency, so fee "0.5" and currency "X"
                    // show as "0.5 X".
                    tvFee.setText(bean.getFee() + " " + bean.getCurrency());
                }
                if (!StringUtils.isEmpty(bean.getTxid())) {
                    llTxid.setVisibility(View.VISIBLE);
                    vTxid.setVisibility(View.VISIBLE);
                    tvTxid.setText(bean.getTxid() + "");
                }

                // Withdraw states: -2 and 4 each have their own text, 0 through 3 share one text,
                // and -1 shares its text with every unlisted value. RecordListAdapter.getView uses
                // the same mapping, so change both together.
                if (state == -2) {
                    tvStash.setText(getResources().getText(R.string.recorddetil_pickup_s_2));
                } else if (state == -1) {
                    tvStash.setText(getResources().getText(R.string.recorddetil_ing));
                } else if (state == 0) {
                    tvStash.setText(getResources().getText(R.string.recorddetil_pickuping));
                } else if (state == 1) {
                    tvStash.setText(getResources().getText(R.string.recorddetil_pickuping));
                } else if (state == 2) {
                    tvStash.setText(getResources().getText(R.string.recorddetil_pickuping));
                } else if (state == 3) {
                    tvStash.setText(getResources().getText(R.string.recorddetil_pickuping));
                } else if (state == 4) {
                    tvStash.setText(getResources().getText(R.string.recorddetil_pickup_s4));
                } else {
                    tvStash.setText(getResources().getText(R.string.recorddetil_ing));
                }
            }

            // The currency is written for every type on this path, including unhandled ones.
            tvName.setText(currency + "");
        } else {
            // Reached only when "deail" is absent. The FreezeBean is used without a null check, so
            // the Intent must carry one of the two extras.
            FreezeBean freezeBean = (FreezeBean) intent.getSerializableExtra("freezeBean");
            tvCount.setText(freezeBean.getAmount());
            // An operation value of 1 selects the first label; any other value selects the second.
            // The trailing space is part of the displayed text.
            if (freezeBean.getOpetate() == 1) {
                tvType.setText("冻结 ");
            } else {
                tvType.setText("解冻 ");
            }
            String time = TimeUtils.millis2String(freezeBean.getCreateTime(), new SimpleDateFormat("MM-dd HH:mm"));
            tvData.setText(time + "");
            int state = freezeBean.getState();
            // Freeze states reuse the deposit and candy strings: 1, 2, 3 and 4 each pick one text,
            // and any other value leaves the layout text.
            if (state == 1) {
                tvStash.setText(getResources().getText(R.string.recorddetil_pickup_state4));
            } else if (state == 2) {
                tvStash.setText(getResources().getText(R.string.recorddetil_pickup_state3));
            } else if (state == 3) {
                tvStash.setText(getResources().getText(R.string.recorddetil_staus0));
            } else if (state == 4) {
                tvStash.setText(getResources().getText(R.string.recorddetil_staus2));
            }
        }
    }

    /**
     * Only the copy view is routed here; the switch keeps the handler keyed by view id.
     */
    @OnClick(R.id.tv_txid_copy)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_txid_copy:
                // Copies whatever tvTxid currently shows, which is the layout's text when no txid
                // was set.
                StringUtils.copyContent(tvTxid.getText().toString(), RecordDetilActivity.this);
                break;
        }
    }
}
