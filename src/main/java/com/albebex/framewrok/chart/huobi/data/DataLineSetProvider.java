package com.albebex.framewrok.chart.huobi.data;

import java.util.List;

/**
 * Fills the indicator lines of a K-line list: the moving averages, EMA, BOLL, MACD, KDJ, RSI, WR,
 * the volume averages and the time-sharing average price the chart draws.
 */
public class DataLineSetProvider {

    public void calculate(List<KLineEntity> list) {
        float ema5 = 0, ema10 = 0, ema30 = 0, ema12 = 0, ema26 = 0, dea = 0;
        float k = 50, d = 50, gain = 0, loss = 0;
        double amount = 0, volume = 0;
        for (int i = 0; i < list.size(); i++) {
            KLineEntity e = list.get(i);
            e.ma5 = mean(list, i, 5, false);
            e.ma10 = mean(list, i, 10, false);
            e.ma30 = mean(list, i, 30, false);
            e.volMa5 = mean(list, i, 5, true);
            e.volMa10 = mean(list, i, 10, true);

            // EMAs start from the first close.
            ema5 = i == 0 ? e.close : ema(ema5, e.close, 5);
            ema10 = i == 0 ? e.close : ema(ema10, e.close, 10);
            ema30 = i == 0 ? e.close : ema(ema30, e.close, 30);
            ema12 = i == 0 ? e.close : ema(ema12, e.close, 12);
            ema26 = i == 0 ? e.close : ema(ema26, e.close, 26);
            e.ema5 = ema5;
            e.ema10 = ema10;
            e.ema30 = ema30;
            e.dif = ema12 - ema26;
            dea = i == 0 ? e.dif : ema(dea, e.dif, 9);
            e.dea = dea;
            e.macd = 2 * (e.dif - e.dea);

            e.mb = mean(list, i, 20, false);
            if (!Float.isNaN(e.mb)) {
                double sum = 0;
                for (int n = i - 19; n <= i; n++) {
                    float diff = list.get(n).close - e.mb;
                    sum += diff * diff;
                }
                float sd = (float) Math.sqrt(sum / 20);
                e.up = e.mb + 2 * sd;
                e.dn = e.mb - 2 * sd;
            } else {
                e.up = Float.NaN;
                e.dn = Float.NaN;
            }

            // KDJ and WR use the periods available so far, at most the last 9 (KDJ) or 14 (WR).
            float rsv = position(list, i, 9);
            k = (2 * k + rsv) / 3;
            d = (2 * d + k) / 3;
            e.k = k;
            e.d = d;
            e.j = 3 * k - 2 * d;
            e.wr = 100 - position(list, i, 14);

            // RSI 14 with Wilder's smoothing: the first average is the mean of 14 changes.
            if (i > 0) {
                float change = e.close - list.get(i - 1).close;
                float g = Math.max(change, 0);
                float l = Math.max(-change, 0);
                if (i <= 14) {
                    gain += g / 14;
                    loss += l / 14;
                } else {
                    gain = (gain * 13 + g) / 14;
                    loss = (loss * 13 + l) / 14;
                }
            }
            e.rsi = i < 14 ? Float.NaN : gain + loss == 0 ? 50 : 100 * gain / (gain + loss);

            amount += (double) e.close * e.vol;
            volume += e.vol;
            e.avgPrice = volume == 0 ? e.close : (float) (amount / volume);
        }
    }

    private static float ema(float previous, float value, int n) {
        return (2 * value + (n - 1) * previous) / (n + 1);
    }

    private static float mean(List<KLineEntity> list, int i, int n, boolean vol) {
        if (i < n - 1) {
            return Float.NaN;
        }
        float sum = 0;
        for (int m = i - n + 1; m <= i; m++) {
            sum += vol ? list.get(m).vol : list.get(m).close;
        }
        return sum / n;
    }

    /** Where the close stands between the lowest low (0) and highest high (100) of n periods. */
    private static float position(List<KLineEntity> list, int i, int n) {
        float high = -Float.MAX_VALUE;
        float low = Float.MAX_VALUE;
        for (int m = Math.max(0, i - n + 1); m <= i; m++) {
            high = Math.max(high, list.get(m).high);
            low = Math.min(low, list.get(m).low);
        }
        return high == low ? 50 : 100 * (list.get(i).close - low) / (high - low);
    }
}
