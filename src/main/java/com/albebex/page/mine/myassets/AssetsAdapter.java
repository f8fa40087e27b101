/*
 * Supplies a ListView with one row per ExtraBean.DataBean, showing the currency, the available
 * amount and a combined unavailable amount. getView reuses convertView through a ViewHolder stored
 * as the view's tag, so every field is set on each call to overwrite text left by the previous
 * position.
 */
package com.albebex.page.mine.myassets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.albebex.R;
import com.albebex.framewrok.utils.StringUtils;
import com.albebex.page.mine.ExtraBean;

import java.util.List;

public class AssetsAdapter extends BaseAdapter {

    List<ExtraBean.DataBean> dataBeanList;
    Context context;

    public AssetsAdapter(Context context, List<ExtraBean.DataBean> dataBeanList) {
        this.context = context;
        this.dataBeanList = dataBeanList;
    }
    @Override
    public int getCount() {
        return dataBeanList == null ? 0 : dataBeanList.size();
    }
    @Override
    public Object getItem(int position) {
        return dataBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a newly inflated row looks up its TextViews; a recycled row gets the same holder
        // back from its tag.
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_assets_list,null);
            holder = new ViewHolder();
            holder.tv_item_cannot = convertView.findViewById(R.id.tv_item_cannot);
            holder.tv_item_canuse = convertView.findViewById(R.id.tv_item_canuse);
            holder.tv_item_name = convertView.findViewById(R.id.tv_item_name);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        String currenty = dataBeanList.get(position).getCurrency();
        // An empty currency writes an empty string instead of skipping, so a reused row never
        // shows another coin's name.
        if (!StringUtils.isEmpty(currenty)) holder.tv_item_name.setText(currenty);
        else holder.tv_item_name.setText("");
        String usable = StringUtils.saveCount(dataBeanList.get(position).getAvailable(), 8);
        holder.tv_item_canuse.setText(usable);

        // Withdrawing and locking are both parsed with Double.parseDouble, so each must be a
        // numeric string; a null or non-numeric value throws out of getView. Their sum, e.g. 0.5 +
        // 1.25 = 1.75, is passed through StringUtils.saveCount with 8 before display.
        String out = dataBeanList.get(position).getWithdrawing();
        double mOut = Double.parseDouble(out);
        String getLocking = dataBeanList.get(position).getLocking();
        double mLocking = Double.parseDouble(getLocking);
        String lockandout = StringUtils.saveCount("" + (mOut + mLocking), 8);

        holder.tv_item_cannot.setText(""+lockandout);

        return  convertView;
    }

    static class ViewHolder{
        TextView tv_item_name;
        TextView tv_item_canuse;
        TextView tv_item_cannot;
    }
}
