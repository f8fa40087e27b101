package com.albebex.page.contract.view.perpetual;

import com.albebex.framewrok.utils.LogUtils;
import com.albebex.page.contract.adapter.CurrentDelegationAdapter;
import com.albebex.page.contract.bean.CurrentActivaInfo;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback for the active trigger-order request. OkHttp runs onFailure and onResponse off the UI
 * thread, so every view change is posted through the fragment's activity with runOnUiThread.
 */
class ContractTransactionFragment$26 implements Callback {
    final ContractTransactionFragment contractFragment;

    ContractTransactionFragment$26(ContractTransactionFragment contractFragment) {
        this.contractFragment = contractFragment;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        LogUtils.e(e.getMessage());
        // A detached fragment has no activity. The failure is then only logged, and the refresh
        // and load-more indicators are not stopped.
        if (this.contractFragment.getActivity() != null) {
            this.contractFragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    ContractTransactionFragment$26.this.showLoadFailed();
                }
            });
        }
    }

    /**
     * Runs on the UI thread. It stops both indicators, then hides the cancel-all button and the
     * list and shows the empty text (8 is View.GONE, 0 is View.VISIBLE).
     */
    private void showLoadFailed() {
        if (this.contractFragment.llSmart != null) {
            this.contractFragment.llSmart.finishLoadMore();
            this.contractFragment.llSmart.finishRefresh();
        }
        this.contractFragment.tvCancelAll.setVisibility(8);
        this.contractFragment.lvActiveList.setVisibility(8);
        this.contractFragment.tvNone.setVisibility(0);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // A response body can be read only once, so it is kept as a string for both the code check
        // and the Gson parse.
        String string = response.body().string();
        LogUtils.e("activetriggers", string);
        try {
            JSONObject jSONObject = new JSONObject(string);
            int optInt = jSONObject.optInt("code");
            // Only code 200 replaces the trigger data. Any other code stops the indicators and
            // leaves the list as it was. A body that is not JSON is only printed, and the
            // indicators keep running.
            if (optInt == 200) {
                if (this.contractFragment.llSmart != null) {
                    this.contractFragment.llSmart.finishLoadMore();
                    this.contractFragment.llSmart.finishRefresh();
                }
                // The old list is emptied in place before the field points at the parsed one, so
                // any other reference to the old list sees it empty.
                if (this.contractFragment.triggerData != null) {
                    this.contractFragment.triggerData.clear();
                }
                CurrentActivaInfo jsonObjectBean = new Gson().fromJson(string, CurrentActivaInfo.class);
                // Assigned on the network thread and read in showTriggerData on the UI thread.
                this.contractFragment.triggerData = jsonObjectBean.getData().getData();
                if (this.contractFragment.getActivity() != null) {
                    this.contractFragment.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            ContractTransactionFragment$26.this.showTriggerData();
                        }
                    });
                }
            } else if (this.contractFragment.llSmart != null) {
                this.contractFragment.llSmart.finishLoadMore();
                this.contractFragment.llSmart.finishRefresh();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Copies the trigger orders of the current contract into the adapter's list and updates the views.
    private void showTriggerData() {
        this.contractFragment.hideDialog();
        List<CurrentActivaInfo.DataBeanX.DataBean> plist = new ArrayList<>();
        // An empty server list goes to the last branch, which hides the list and cancel-all and
        // shows the empty text.
        if (this.contractFragment.triggerData.size() > 0) {
            for (int i = 0; i < this.contractFragment.triggerData.size(); i++) {
                CurrentActivaInfo.DataBeanX.DataBean obj = (CurrentActivaInfo.DataBeanX.DataBean) this.contractFragment.triggerData.get(i);
                // Entries for other contracts are dropped. getCurrency() must not be null for a
                // non-null entry, since equals is called on it.
                if (obj != null && obj.getCurrency().equals(this.contractFragment.contract)) {
                    // Numeric fields become strings by appending "". price_scale and multiplier
                    // come from the fragment, not from the entry.
                    CurrentActivaInfo.DataBeanX.DataBean currntadapterbean = new CurrentActivaInfo.DataBeanX.DataBean();
                    currntadapterbean.setAmount(obj.getAmount());
                    currntadapterbean.setChanged(obj.isChanged());
                    currntadapterbean.setClose_position(obj.isClose_position());
                    currntadapterbean.setCreate_time(obj.getCreate_time());
                    currntadapterbean.setCurrency(obj.getCurrency());
                    currntadapterbean.setExecuted(obj.getExecuted());
                    currntadapterbean.setFee(obj.getFee() + "");
                    currntadapterbean.setId(obj.getId() + "");
                    currntadapterbean.setPassive(obj.isPassive());
                    currntadapterbean.setPrice(obj.getPrice() + "");
                    currntadapterbean.setProduct(obj.getProduct() + "");
                    currntadapterbean.setSide(obj.getSide());
                    currntadapterbean.setState(obj.getState());
                    currntadapterbean.setSymbol(obj.getSymbol() + "");
                    currntadapterbean.setTotal(obj.getTotal() + "");
                    currntadapterbean.setTrigger_price(obj.getTrigger_price() + "");
                    currntadapterbean.setType(obj.getType());
                    currntadapterbean.setUpdate_time(obj.getUpdate_time());
                    currntadapterbean.setUser_id(obj.getUser_id());
                    currntadapterbean.setSl_type(obj.getSl_type());
                    currntadapterbean.setTp_type(obj.getTp_type());
                    currntadapterbean.setSl_price(obj.getSl_price());
                    currntadapterbean.setTp_price(obj.getTp_price());
                    currntadapterbean.setTrigger_type(obj.getTrigger_type());
                    currntadapterbean.setPrice_scale(this.contractFragment.price_scale);
                    currntadapterbean.setMultiplier(this.contractFragment.multiplier);
                    plist.add(currntadapterbean);
                }
            }
            this.contractFragment.hideDialog();
            if (plist.size() > 0) {
                if (this.contractFragment.tvCancelAll != null) {
                    this.contractFragment.tvCancelAll.setVisibility(0);
                }
                if (this.contractFragment.lvActiveList != null) {
                    this.contractFragment.lvActiveList.setVisibility(0);
                }
                if (this.contractFragment.tvNone != null) {
                    this.contractFragment.tvNone.setVisibility(8);
                }
                // Refilled in place rather than replaced, so references already held to lastList
                // stay valid.
                if (this.contractFragment.lastList != null) {
                    this.contractFragment.lastList.clear();
                    this.contractFragment.lastList.addAll(plist);
                }
                if (this.contractFragment.adapter != null) {
                    this.contractFragment.adapter.notifyDataSetChanged();
                    // Called after notifyDataSetChanged so the height is measured from the new
                    // rows.
                    this.contractFragment.setListViewHeight(this.contractFragment.lvActiveList);
                    // The listeners are set again on every refresh. The modify dialogs are told
                    // which field to edit by the keys "amount", "price" and "trigger_price".
                    this.contractFragment.adapter.setOnCancelClickListener(position -> this.contractFragment.showRevocationTrustDialog(position));
                    this.contractFragment.adapter.setOnModifyAmountClickListener(new CurrentDelegationAdapter.OnModifyAmountClickListener() {
                        @Override
                        public void onModifyAmountClick(int position) {
                            ContractTransactionFragment$26.this.contractFragment.showModifyDialog("amount", position);
                        }
                    });
                    this.contractFragment.adapter.setOnModifyPriceClickListener(new CurrentDelegationAdapter.OnModifyPriceClickListener() {
                        @Override
                        public void onModifyPriceClick(int position) {
                            ContractTransactionFragment$26.this.contractFragment.showModifyDialog("price", position);
                        }
                    });
                    this.contractFragment.adapter.setOnModifyTriggerPriceClickListener(new CurrentDelegationAdapter.OnModifyTriggerPriceClickListener() {
                        @Override
                        public void onModifyTriggerPriceClick(int position) {
                            ContractTransactionFragment$26.this.contractFragment.showModifyDialog("trigger_price", position);
                        }
                    });
                    return;
                }
                // Without an adapter the list is made visible but its rows are not refreshed.
                return;
            }
            if (this.contractFragment.tvCancelAll != null) {
                this.contractFragment.tvCancelAll.setVisibility(8);
            }
            this.contractFragment.lvActiveList.setVisibility(8);
            this.contractFragment.tvNone.setVisibility(0);
            return;
        }
        if (this.contractFragment.tvCancelAll != null) {
            this.contractFragment.tvCancelAll.setVisibility(8);
        }
        if (this.contractFragment.lvActiveList != null) {
            this.contractFragment.lvActiveList.setVisibility(8);
        }
        if (this.contractFragment.tvNone != null) {
            this.contractFragment.tvNone.setVisibility(0);
        }
    }
}
