package com.albebex.framewrok.chart.huobi.data;

/**
 * One K-line period: the candle the screens fill (time in milliseconds, open, high, low, close
 * and volume) and the indicator values {@link DataLineSetProvider} computes from the candles.
 * An indicator that needs more periods than exist so far is {@link Float#NaN} and not drawn.
 */
public class KLineEntity {

    public long time;
    public float open;
    public float high;
    public float low;
    public float close;
    public float vol;

    /** Moving averages of the close: MA5, MA10, MA30. */
    public float ma5 = Float.NaN;
    public float ma10 = Float.NaN;
    public float ma30 = Float.NaN;
    /** Exponential moving averages of the close: EMA5, EMA10, EMA30. */
    public float ema5 = Float.NaN;
    public float ema10 = Float.NaN;
    public float ema30 = Float.NaN;
    /** Bollinger bands (20, 2): upper, middle, lower. */
    public float up = Float.NaN;
    public float mb = Float.NaN;
    public float dn = Float.NaN;
    /** MACD (12, 26, 9): DIF, DEA and the bar 2 × (DIF − DEA). */
    public float dif = Float.NaN;
    public float dea = Float.NaN;
    public float macd = Float.NaN;
    /** KDJ (9, 3, 3). */
    public float k = Float.NaN;
    public float d = Float.NaN;
    public float j = Float.NaN;
    /** RSI (14). */
    public float rsi = Float.NaN;
    /** Williams %R (14), 0 at the period high and 100 at the period low. */
    public float wr = Float.NaN;
    /** Moving averages of the volume: MA5, MA10. */
    public float volMa5 = Float.NaN;
    public float volMa10 = Float.NaN;
    /** Time-sharing average price: volume-weighted mean close up to this period. */
    public float avgPrice = Float.NaN;
}
