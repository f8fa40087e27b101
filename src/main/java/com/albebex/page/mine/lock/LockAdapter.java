/*
 * Feeds a ListView with one row per LockBean, showing its time, lock state, fee, amount and power.
 * getView inflates a fresh row for every position instead of reusing convertView, so any field it
 * skips keeps the layout's default text rather than text from another row.
 */
package com.albebex.page.mine.lock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albebex.R;
import com.albebex.framewrok.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class LockAdapter extends BaseAdapter{

    Context context;

    List<LockBean> lockBeanList;

    public LockAdapter(Context context, List<LockBean> lockBeanList) {
        this.context = context;
        this.lockBeanList = lockBeanList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return lockBeanList == null ? 0 : lockBeanList.size() ;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_mylocklist,null);

        TextView tv_time = (TextView) rootView.findViewById(R.id.tv_time);
        TextView tv_state = (TextView) rootView.findViewById(R.id.tv_state);
        TextView tv_fee = (TextView) rootView.findViewById(R.id.tv_fee2btc);
        TextView tv_locking = (TextView) rootView.findViewById(R.id.tv_locking2btc);
        TextView tv_dug = (TextView) rootView.findViewById(R.id.tv_dug2btc);

        LockBean lockBean = lockBeanList.get(position);
        // A null entry yields a row showing only the layout defaults.
        if (lockBean != null){
            tv_time.setText("" + TimeUtils.millis2String(lockBean.getMine_time() , new SimpleDateFormat("yyyy-MM-dd HH:mm")));

            int state = lockBean.getState();
            // State 0 shows the lock_no string and 1 the lock_already string; any other value
            // leaves the state text as inflated.
            if (state == 0) {
                tv_state.setText(context.getResources().getString(R.string.lock_no));
            }else if (state == 1) {
                tv_state.setText(context.getResources().getString(R.string.lock_already));
            }


            // Concatenating with an empty string turns each value into text whatever its type, so
            // a fee of 0.5 shows as 0.5.
            tv_fee.setText("" + lockBean.getFee());
            tv_dug.setText("" + lockBean.getAmount());
            tv_locking.setText("" + lockBean.getPower());
        }
        return rootView;
    }
}
