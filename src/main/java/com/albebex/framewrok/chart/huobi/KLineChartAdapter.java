package com.albebex.framewrok.chart.huobi;

import com.albebex.framewrok.chart.huobi.data.DataLineSetProvider;
import com.albebex.framewrok.chart.huobi.data.KLineEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the K-lines of a {@link KLineChartView}. Every change recomputes the indicator lines
 * through the bound {@link DataLineSetProvider} and redraws the bound view. Used on the UI thread.
 */
public class KLineChartAdapter {

    private final List<KLineEntity> data = new ArrayList<>();
    private KLineChartView view;
    private DataLineSetProvider provider;

    public void bindToKLineChartView(KLineChartView view) {
        this.view = view;
        view.setData(data);
        notifyDataSetChanged();
    }

    public void bindToDataLineSetProvider(DataLineSetProvider provider) {
        this.provider = provider;
        notifyDataSetChanged();
    }

    public int getCount() {
        return data.size();
    }

    /** Replaces all K-lines, oldest first. */
    public void setNewData(List<KLineEntity> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Adds a streamed K-line. With replaceSameTime, a K-line with the time of the newest one
     * updates that period in place; a newer one is appended and an older one is dropped.
     */
    public void addData(KLineEntity entity, boolean replaceSameTime) {
        int last = data.size() - 1;
        if (replaceSameTime && last >= 0 && entity.time <= data.get(last).time) {
            if (entity.time < data.get(last).time) {
                return;
            }
            data.set(last, entity);
        } else {
            data.add(entity);
        }
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        if (provider != null) {
            provider.calculate(data);
        }
        if (view != null) {
            view.onDataChanged();
        }
    }
}
