/*
 * Draws a K-line chart from the list it shares with its adapter, which calls setData once and
 * onDataChanged after each change. Each onDraw splits the height into three units for the main
 * chart, one unit for each shown sub chart and one row for the time axis. It then works out the
 * visible periods start..end from offset and candleWidth. Those indexes, contentRight and the
 * per-chart scales are kept in fields, so select, xOf and every drawing helper use the values from
 * the latest draw. Touch gestures change offset, candleWidth or selected and then request a
 * redraw.
 */
package com.albebex.framewrok.chart.huobi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;

import com.albebex.R;
import com.albebex.framewrok.chart.huobi.data.KLineEntity;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * K-line chart. The main chart draws the candles of the bound {@link KLineChartAdapter} (mode 2)
 * or the time-sharing close line with its average price (mode 1), with the selected main indicator
 * ("ma", "ema", "boll" or "" for none), price labels and the latest price. Below it come two sub
 * charts: child 1 ("volume") and child 2 ("macd", "kdj", "rsi", "wr", "boll" or "" for none), and
 * the time axis. A drag scrolls back in time, a pinch scales the periods and a long press shows a
 * cross line with the details of the period under the finger.
 */
public class KLineChartView extends View {

    /**
     * The main plot is cut into four equal price bands, giving five horizontal grid lines with
     * price labels that step from max down to min.
     */
    private static final int GRID_ROWS = 4;
    /**
     * Three vertical lines split the content width into four parts, and drawAxis puts a time label
     * on each of the five boundaries.
     */
    private static final int GRID_COLUMNS = 4;

    /**
     * Same list object as the adapter's, so the adapter's edits show here without copying; it
     * stays empty until setData runs.
     */
    private List<KLineEntity> data = Collections.emptyList();
    private int mode = 2;
    private String mainSelected = "ma";
    private String child1Selected = "volume";
    private String child2Selected = "macd";
    private boolean showChild2 = true;
    /**
     * NaN means no latest-price line is drawn; setLatestPrice stores NaN for text that does not
     * parse.
     */
    private float latestPrice = Float.NaN;
    /**
     * Also used for main indicator legends, and with two more places for MACD values.
     */
    private int xiaoshu = 2;
    private boolean bottomAxisX = true;
    private boolean drawGridStartEnd;

    private final float density;
    /**
     * Pixels per period; it starts at 7dp, pinching keeps it between 2dp and 30dp, and it decides
     * how many periods fit.
     */
    private float candleWidth;
    /** Periods hidden to the right of the chart: 0 shows the newest one at the right edge. */
    private float offset;
    /** Long-pressed period, or -1. */
    private int selected = -1;
    // Visible periods and the right edge of the candles, from the last layout.
    private int start;
    /**
     * Stays -1 while no period is visible, which select and onDraw check before reading data.
     */
    private int end = -1;
    private float contentRight;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Shared by drawLine and the dashed latest-price line; each of them resets it before use.
     */
    private final Path path = new Path();
    private final int upColor;
    private final int downColor;
    private final int gridColor;
    private final int textColor;
    private final int latestColor;
    private final int crossColor;
    private final int detailBackground;
    private final int[] lineColors;

    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public KLineChartView(Context context) {
        this(context, null);
    }

    public KLineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KLineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        candleWidth = 7 * density;
        upColor = color(R.color.chart_up);
        downColor = color(R.color.chart_down);
        gridColor = color(R.color.chart_grid);
        textColor = color(R.color.chart_text);
        latestColor = color(R.color.chart_latest);
        crossColor = color(R.color.chart_cross);
        detailBackground = color(R.color.chart_detail_background);
        lineColors = new int[]{color(R.color.chart_line1), color(R.color.chart_line2), color(R.color.chart_line3)};
        paint.setStrokeWidth(density);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                getResources().getDisplayMetrics()));

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // A drag to the right brings older periods in from the left.
                offset -= distanceX / candleWidth;
                // Example: with candleWidth 10px, a 30px drag to the right adds 3 to offset, and
                // clamping keeps it between 0 and the number of periods that do not fit.
                clampOffset();
                invalidate();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Keeps the parent from taking the moves that follow, so the finger can slide the
                // cross line instead of scrolling a surrounding list or pager.
                disallowParentIntercept(true);
                select(e.getX());
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The width is scaled by the pinch factor and held between 2dp and 30dp;
                // clampOffset runs next because a new width changes how many periods fit.
                candleWidth = Math.max(2 * density, Math.min(30 * density, candleWidth * detector.getScaleFactor()));
                clampOffset();
                invalidate();
                return true;
            }
        });
    }

    private int color(int id) {
        return getResources().getColor(id, getContext().getTheme());
    }

    /** 1 draws the time-sharing line, 2 the candles. */
    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setMainSelected(String mainSelected) {
        this.mainSelected = mainSelected;
        invalidate();
    }

    public void setChild1Selected(String child1Selected) {
        this.child1Selected = child1Selected;
        invalidate();
    }

    public void setChild2Selected(String child2Selected) {
        this.child2Selected = child2Selected;
        invalidate();
    }

    public void setShowChild2(boolean showChild2) {
        this.showChild2 = showChild2;
        invalidate();
    }

    /** The latest price as the screens show it; text that is not a number hides the line. */
    public void setLatestPrice(String price) {
        try {
            // Surrounding spaces and thousands commas are removed first, so " 1,234.50" becomes
            // 1234.5.
            latestPrice = Float.parseFloat(price.trim().replace(",", ""));
        } catch (NumberFormatException e) {
            latestPrice = Float.NaN;
        }
        invalidate();
    }

    /** Decimal places of the prices. */
    public void setXiaoshu(int xiaoshu) {
        // Negative counts become 0 so the "%.Nf" pattern built in format stays valid.
        this.xiaoshu = Math.max(0, xiaoshu);
        invalidate();
    }

    /** true puts the time axis at the bottom of the view, false right under the main chart. */
    public void setBottomAxisX(boolean bottomAxisX) {
        this.bottomAxisX = bottomAxisX;
        invalidate();
    }

    /** true draws the grid lines from the left to the right edge, over the padding. */
    public void setDrawGridStartEnd(boolean drawGridStartEnd) {
        this.drawGridStartEnd = drawGridStartEnd;
        invalidate();
    }

    void setData(List<KLineEntity> data) {
        this.data = data;
    }

    /** Called by the adapter after its K-lines changed. */
    void onDataChanged() {
        // A selection past the end of a shrunk list is dropped, since onDraw and drawSelection
        // read data.get(selected).
        if (selected >= data.size()) {
            selected = -1;
        }
        clampOffset();
        invalidate();
    }

    private int visibleCount() {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Before layout the width is 0 and every period counts as visible, so clampOffset resets
        // offset to 0; after layout at least one period fits. Example: 700px at 7px per period
        // gives 100.
        return width <= 0 ? data.size() : Math.max(1, (int) (width / candleWidth));
    }

    private void clampOffset() {
        // The upper bound is the number of periods that do not fit. With fewer periods than fit it
        // goes negative and offset becomes 0, keeping the newest period at the right edge.
        offset = Math.max(0, Math.min(offset, data.size() - visibleCount()));
    }

    private void disallowParentIntercept(boolean disallow) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    private void select(float x) {
        // No draw with data has happened yet, so there is no period to pick.
        if (end < 0) {
            return;
        }
        // Counts whole candle widths from the right edge. Example: contentRight 1000, candleWidth
        // 10, end 99: x 995 gives 99 and x 985 gives 98; the result is then clamped to the visible
        // periods.
        int index = end - (int) ((contentRight - x) / candleWidth);
        selected = Math.max(start, Math.min(end, index));
        invalidate();
    }

    private float xOf(int index) {
        // The newest visible period is centred half a candle left of contentRight, each older one
        // a candle further left. Example: contentRight 1000, width 10, end 99: index 97 is at 975.
        return contentRight - (end - index + 0.5f) * candleWidth;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event so a pinch can begin at any point of the gesture.
        scaleDetector.onTouchEvent(event);
        if (event.getPointerCount() > 1) {
            // With two or more fingers the parent may not intercept, so a pinch inside a scrolling
            // parent reaches this view.
            disallowParentIntercept(true);
            gestureDetector.onTouchEvent(event);
        } else if (selected >= 0 && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // While a cross line is shown, moves update the selection instead of scrolling.
            select(event.getX());
        } else {
            gestureDetector.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Lifting or cancelling ends the selection and gives touch handling back to the
            // parent.
            selected = -1;
            disallowParentIntercept(false);
            invalidate();
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float textSize = textPaint.getTextSize();
        // One text row: the room for legends above each chart and the height of the time axis.
        float rowHeight = textSize * 1.5f;
        float contentLeft = getPaddingLeft();
        contentRight = getWidth() - getPaddingRight();
        float gridLeft = drawGridStartEnd ? 0 : contentLeft;
        float gridRight = drawGridStartEnd ? getWidth() : contentRight;
        boolean child1 = !child1Selected.isEmpty();
        boolean child2 = showChild2 && !child2Selected.isEmpty();
        // The height left after padding and the axis row is split into units: three for the main
        // chart and one per shown sub chart. Example: 500px left with a 40px row and both sub
        // charts gives 92px units and a 276px main chart.
        float unit = (getHeight() - getPaddingTop() - getPaddingBottom() - rowHeight)
                / (3 + (child1 ? 1 : 0) + (child2 ? 1 : 0));
        float top = getPaddingTop();
        float mainBottom = top + 3 * unit;
        // With the axis at the bottom the sub charts follow the main chart directly; otherwise the
        // axis row sits between the main chart and the sub charts.
        float next = bottomAxisX ? mainBottom : mainBottom + rowHeight;
        float child1Top = next;
        next += child1 ? unit : 0;
        float child2Top = next;
        next += child2 ? unit : 0;
        float axisTop = bottomAxisX ? next : mainBottom;
        // Vertical grid lines and the cross line run down to here: the end of the sub charts, or
        // the bottom of the content when the axis sits under the main chart.
        float chartsBottom = bottomAxisX ? next : getHeight() - getPaddingBottom();

        int n = data.size();
        // offset is truncated, so a partial drag only moves the chart once it passes a whole
        // period. Example: 120 periods and offset 5.6 give end 114.
        end = n - 1 - (int) offset;
        // Example: with end 114 and 100 periods fitting, start is 15; it never drops below 0.
        start = Math.max(0, end - visibleCount() + 1);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(gridColor);
        for (int c = 1; c < GRID_COLUMNS; c++) {
            float x = contentLeft + c * (contentRight - contentLeft) / GRID_COLUMNS;
            canvas.drawLine(x, top, x, chartsBottom, paint);
        }
        canvas.drawLine(gridLeft, axisTop, gridRight, axisTop, paint);
        canvas.drawLine(gridLeft, axisTop + rowHeight, gridRight, axisTop + rowHeight, paint);
        if (child1) {
            canvas.drawLine(gridLeft, child1Top, gridRight, child1Top, paint);
        }
        if (child2) {
            canvas.drawLine(gridLeft, child2Top, gridRight, child2Top, paint);
        }
        // The main plot leaves its first row for the legend and half a text height at the bottom;
        // it is drawn even with no data so the empty grid still shows.
        drawMain(canvas, top + rowHeight, mainBottom - textSize / 2, gridLeft, gridRight);
        if (end < 0) {
            return;
        }
        // Sub chart legends describe the long-pressed period, or else the newest visible one.
        KLineEntity shown = data.get(selected >= 0 ? selected : end);
        if (child1) {
            drawChild(canvas, child1Selected, shown, child1Top, child1Top + unit);
        }
        if (child2) {
            drawChild(canvas, child2Selected, shown, child2Top, child2Top + unit);
        }
        drawAxis(canvas, axisTop, rowHeight, contentLeft);
        if (selected >= 0) {
            // Drawn last so the cross line, labels and details box lie over the charts and the
            // axis.
            drawSelection(canvas, top, chartsBottom, axisTop, rowHeight);
        }
    }

    // Main chart: grid rows with price labels, candles or time-sharing line, indicator, latest price.
    private float mainMax;
    private float mainMin;
    private float mainTop;
    /**
     * Pixels per price unit; mainY maps mainMax to mainTop and grows downwards.
     */
    private float mainScale;

    private float mainY(float value) {
        return mainTop + (mainMax - value) * mainScale;
    }

    private void drawMain(Canvas canvas, float top, float bottom, float gridLeft, float gridRight) {
        // The range covers the visible highs and lows (closes in mode 1) and every non-NaN line
        // value, so indicator lines stay inside the plot.
        float max = -Float.MAX_VALUE;
        float min = Float.MAX_VALUE;
        // The time-sharing mode draws no main indicator; its extra line is the average price.
        String key = mode == 1 ? "" : mainSelected;
        for (int i = start; i <= end; i++) {
            KLineEntity e = data.get(i);
            max = Math.max(max, mode == 1 ? e.close : e.high);
            min = Math.min(min, mode == 1 ? e.close : e.low);
            float[] values = mode == 1 ? new float[]{e.avgPrice} : lines(key, e);
            for (float v : values) {
                if (!Float.isNaN(v)) {
                    max = Math.max(max, v);
                    min = Math.min(min, v);
                }
            }
        }
        // With no visible period a 0..1 range is used. A flat range is widened by 5% plus 1 on
        // each side so the scale never divides by zero; example: all values 100 give 94..106.
        if (end < 0) {
            max = 1;
            min = 0;
        } else if (max == min) {
            max += Math.abs(max) * 0.05f + 1;
            min -= Math.abs(min) * 0.05f + 1;
        }
        mainMax = max;
        mainMin = min;
        mainTop = top;
        mainScale = (bottom - top) / (max - min);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(gridColor);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        for (int r = 0; r <= GRID_ROWS; r++) {
            float y = top + r * (bottom - top) / GRID_ROWS;
            canvas.drawLine(gridLeft, y, gridRight, y, paint);
            if (end >= 0) {
                canvas.drawText(format(max - r * (max - min) / GRID_ROWS, xiaoshu), contentRight - 2 * density,
                        y - 2 * density, textPaint);
            }
        }
        textPaint.setTextAlign(Paint.Align.LEFT);
        if (end < 0) {
            return;
        }

        if (mode == 1) {
            // The close line uses the latest-price colour, the average price line the first line
            // colour.
            drawLine(canvas, latestColor, true, 0, null);
            drawLine(canvas, lineColors[0], true, 1, null);
        } else {
            // Candle bodies take 70% of the period width, which leaves a gap between neighbours.
            float body = candleWidth * 0.7f;
            for (int i = start; i <= end; i++) {
                KLineEntity e = data.get(i);
                float x = xOf(i);
                paint.setColor(e.close >= e.open ? upColor : downColor);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawLine(x, mainY(e.high), x, mainY(e.low), paint);
                float open = mainY(e.open);
                float close = mainY(e.close);
                // The body is at least one pixel tall so a period with open equal to close still
                // shows.
                canvas.drawRect(x - body / 2, Math.min(open, close), x + body / 2,
                        Math.max(Math.max(open, close), Math.min(open, close) + 1), paint);
            }
            // For one key names and lines return arrays of the same length, at most three,
            // matching the three entries of lineColors.
            for (int l = 0; l < names(key).length; l++) {
                drawLine(canvas, lineColors[l], true, l, key);
            }
            // The legend row starts at top minus one row height, which equals the padding top of
            // the view.
            drawLegend(canvas, data.get(selected >= 0 ? selected : end), key, top - textSize() * 1.5f, decimals(key));
        }

        if (!Float.isNaN(latestPrice)) {
            // A latest price outside the visible range is pinned to the top or bottom edge of the
            // plot.
            float y = Math.max(top, Math.min(bottom, mainY(latestPrice)));
            paint.setColor(latestColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setPathEffect(new DashPathEffect(new float[]{4 * density, 3 * density}, 0));
            path.reset();
            path.moveTo(getPaddingLeft(), y);
            path.lineTo(contentRight, y);
            canvas.drawPath(path, paint);
            // Cleared so later strokes with the shared paint come out solid.
            paint.setPathEffect(null);
            drawLabel(canvas, format(latestPrice, xiaoshu), contentRight, y, latestColor, Paint.Align.RIGHT);
        }
    }

    private float textSize() {
        return textPaint.getTextSize();
    }

    /** A line through the visible periods: in the main chart, or in a sub chart when key names one. */
    private void drawLine(Canvas canvas, int color, boolean main, int line, String key) {
        path.reset();
        boolean started = false;
        for (int i = start; i <= end; i++) {
            KLineEntity e = data.get(i);
            float v = key == null ? (line == 0 ? e.close : e.avgPrice) : lines(key, e)[line];
            // Periods without a value, such as the first 29 of MA30, are skipped; the path starts
            // at the first value and a later gap is bridged by a straight segment.
            if (Float.isNaN(v)) {
                continue;
            }
            // Sub chart lines use the scale set by the latest drawChild call, so drawChild must
            // fill childTop, childMax and childScale before calling this.
            float y = main ? mainY(v) : childY(v);
            if (started) {
                path.lineTo(xOf(i), y);
            } else {
                path.moveTo(xOf(i), y);
                started = true;
            }
        }
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);
    }

    // Sub chart: bars (volume, MACD) and lines with their own scale.
    private float childTop;
    private float childMax;
    private float childScale;

    private float childY(float value) {
        return childTop + (childMax - value) * childScale;
    }

    private void drawChild(Canvas canvas, String key, KLineEntity shown, float top, float bottom) {
        float plotTop = top + textSize() * 1.5f;
        float plotBottom = bottom - 2 * density;
        // Volume and MACD draw bars from zero, so their range starts at 0 and always includes it;
        // other keys use only their line values.
        boolean bars = "volume".equals(key) || "macd".equals(key);
        float max = bars ? 0 : -Float.MAX_VALUE;
        float min = bars ? 0 : Float.MAX_VALUE;
        for (int i = start; i <= end; i++) {
            KLineEntity e = data.get(i);
            float b = bar(key, e);
            if (!Float.isNaN(b)) {
                max = Math.max(max, b);
                min = Math.min(min, b);
            }
            for (float v : lines(key, e)) {
                if (!Float.isNaN(v)) {
                    max = Math.max(max, v);
                    min = Math.min(min, v);
                }
            }
        }
        // Max still at its start value means no visible value was a number, such as RSI when only
        // the first 14 periods are visible, so 0..1 is used. A flat range gets 1 added to max.
        if (max == -Float.MAX_VALUE) {
            max = 1;
            min = 0;
        } else if (max == min) {
            max += 1;
        }
        childTop = plotTop;
        childMax = max;
        // Example: an 80px plot with max 200 and min 0 gives 0.4px per unit, so 50 lands at
        // plotTop + 60.
        childScale = (plotBottom - plotTop) / (max - min);

        if (bars) {
            float body = candleWidth * 0.7f;
            paint.setStyle(Paint.Style.FILL);
            for (int i = start; i <= end; i++) {
                KLineEntity e = data.get(i);
                float b = bar(key, e);
                if (Float.isNaN(b)) {
                    continue;
                }
                // MACD bars take their colour from their sign, volume bars from whether the period
                // closed up.
                boolean up = "macd".equals(key) ? b >= 0 : e.close >= e.open;
                paint.setColor(up ? upColor : downColor);
                float x = xOf(i);
                float y0 = childY(0);
                float y = childY(b);
                // Each bar spans from the zero line to its value and is at least one pixel tall.
                canvas.drawRect(x - body / 2, Math.min(y, y0), x + body / 2, Math.max(Math.max(y, y0), Math.min(y, y0) + 1), paint);
            }
        }
        // The line count comes from the shown period's array, which has the same length as every
        // other period's for this key.
        for (int l = 0; l < lines(key, shown).length; l++) {
            drawLine(canvas, lineColors[l], false, l, key);
        }
        drawLegend(canvas, shown, key, top, decimals(key));
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        // The top value of the scale is written at the right, with its baseline on the plot top.
        canvas.drawText(formatValue(max, decimals(key)), contentRight - 2 * density, plotTop, textPaint);
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    private void drawLegend(Canvas canvas, KLineEntity e, String key, float top, int decimals) {
        // Entries run left to right, each moved on by its measured width plus a 6dp gap.
        float baseline = top + textSize() * 1.2f;
        float x = getPaddingLeft() + 2 * density;
        float bar = bar(key, e);
        if (!Float.isNaN(bar)) {
            textPaint.setColor(textColor);
            // Only volume and MACD give a bar value, so the prefix is one of those two.
            String text = ("volume".equals(key) ? "VOL" : "MACD") + ":" + formatValue(bar, decimals);
            canvas.drawText(text, x, baseline, textPaint);
            x += textPaint.measureText(text) + 6 * density;
        }
        String[] names = names(key);
        float[] values = lines(key, e);
        for (int l = 0; l < names.length; l++) {
            textPaint.setColor(lineColors[l]);
            // Values that are NaN print as "--".
            String text = names[l] + ":" + (Float.isNaN(values[l]) ? "--" : formatValue(values[l], decimals));
            canvas.drawText(text, x, baseline, textPaint);
            x += textPaint.measureText(text) + 6 * density;
        }
    }

    private void drawAxis(Canvas canvas, float top, float height, float contentLeft) {
        textPaint.setColor(textColor);
        float baseline = top + height / 2 + textSize() / 3;
        for (int c = 0; c <= GRID_COLUMNS; c++) {
            float x = contentLeft + c * (contentRight - contentLeft) / GRID_COLUMNS;
            // Each label shows the period under that column line, found as in select and clamped
            // to the visible range.
            int index = Math.max(start, Math.min(end, end - (int) ((contentRight - x) / candleWidth)));
            // The first label is left-aligned and the last right-aligned so neither runs past the
            // content edges.
            textPaint.setTextAlign(c == 0 ? Paint.Align.LEFT : c == GRID_COLUMNS ? Paint.Align.RIGHT : Paint.Align.CENTER);
            canvas.drawText(formatTime(data.get(index).time, false), x, baseline, textPaint);
        }
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    private void drawSelection(Canvas canvas, float top, float bottom, float axisTop, float axisHeight) {
        KLineEntity e = data.get(selected);
        float x = xOf(selected);
        // The horizontal line goes through the close but is kept from rising above the main plot's
        // top.
        float y = Math.max(mainTop, mainY(e.close));
        paint.setColor(crossColor);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawLine(x, top, x, bottom, paint);
        canvas.drawLine(getPaddingLeft(), y, contentRight, y, paint);
        drawLabel(canvas, format(e.close, xiaoshu), contentRight, y, crossColor, Paint.Align.RIGHT);
        drawLabel(canvas, formatTime(e.time, true), x, axisTop + axisHeight / 2, crossColor, Paint.Align.CENTER);

        float change = e.close - e.open;
        // Example: open 100 and close 103 give a change of "+3.00" at two decimals and "+3.00%";
        // an open of 0 shows "--".
        String percent = e.open == 0 ? "--" : String.format(Locale.US, "%+.2f%%", change * 100 / e.open);
        String[] labels = {getContext().getString(R.string.chart_time), getContext().getString(R.string.chart_open),
                getContext().getString(R.string.chart_high), getContext().getString(R.string.chart_low),
                getContext().getString(R.string.chart_close), getContext().getString(R.string.chart_change),
                getContext().getString(R.string.chart_change) + "%", getContext().getString(R.string.chart_vol)};
        // Values line up with the labels by index; volume is written in the compact form.
        String[] values = {formatTime(e.time, true), format(e.open, xiaoshu), format(e.high, xiaoshu),
                format(e.low, xiaoshu), format(e.close, xiaoshu), (change >= 0 ? "+" : "") + format(change, xiaoshu),
                percent, formatValue(e.vol, -1)};
        float padding = 4 * density;
        float labelWidth = 0;
        float valueWidth = 0;
        for (int r = 0; r < labels.length; r++) {
            labelWidth = Math.max(labelWidth, textPaint.measureText(labels[r]));
            valueWidth = Math.max(valueWidth, textPaint.measureText(values[r]));
        }
        float width = labelWidth + valueWidth + 3 * padding;
        float row = textSize() * 1.4f;
        // The box stands on the side away from the finger.
        float left = x > (getPaddingLeft() + contentRight) / 2 ? getPaddingLeft() + padding : contentRight - width - padding;
        float boxTop = mainTop + padding;
        paint.setColor(detailBackground);
        paint.setStyle(Paint.Style.FILL);
        // The box holds one row per label plus padding at the bottom.
        canvas.drawRect(left, boxTop, left + width, boxTop + labels.length * row + padding, paint);
        for (int r = 0; r < labels.length; r++) {
            float baseline = boxTop + (r + 1) * row;
            textPaint.setColor(textColor);
            textPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(labels[r], left + padding, baseline, textPaint);
            // Rows 5 and 6, the change and change %, use the up or down colour; the other values
            // use the cross colour.
            textPaint.setColor(r >= 5 && r <= 6 ? (change >= 0 ? upColor : downColor) : crossColor);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(values[r], left + width - padding, baseline, textPaint);
        }
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    /** Text in a filled box, centred on y, ending at x (RIGHT) or centred on x (CENTER). */
    private void drawLabel(Canvas canvas, String text, float x, float y, int background, Paint.Align align) {
        float width = textPaint.measureText(text) + 4 * density;
        float height = textSize() * 1.3f;
        float left = align == Paint.Align.RIGHT ? x - width : x - width / 2;
        paint.setColor(background);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(left, y - height / 2, left + width, y + height / 2, paint);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Adding a third of the text size to y roughly centres the text vertically in the box.
        canvas.drawText(text, left + width / 2, y + textSize() / 3, textPaint);
        textPaint.setTextAlign(Paint.Align.LEFT);
    }

    private static String[] names(String key) {
        switch (key) {
            case "ma":
                return new String[]{"MA5", "MA10", "MA30"};
            case "ema":
                return new String[]{"EMA5", "EMA10", "EMA30"};
            case "boll":
                return new String[]{"UP", "MB", "DN"};
            case "volume":
                return new String[]{"MA5", "MA10"};
            case "macd":
                return new String[]{"DIF", "DEA"};
            case "kdj":
                return new String[]{"K", "D", "J"};
            case "rsi":
                return new String[]{"RSI"};
            case "wr":
                return new String[]{"WR"};
            default:
                return new String[0];
        }
    }

    private static float[] lines(String key, KLineEntity e) {
        switch (key) {
            case "ma":
                return new float[]{e.ma5, e.ma10, e.ma30};
            case "ema":
                return new float[]{e.ema5, e.ema10, e.ema30};
            case "boll":
                return new float[]{e.up, e.mb, e.dn};
            case "volume":
                return new float[]{e.volMa5, e.volMa10};
            case "macd":
                return new float[]{e.dif, e.dea};
            case "kdj":
                return new float[]{e.k, e.d, e.j};
            case "rsi":
                return new float[]{e.rsi};
            case "wr":
                return new float[]{e.wr};
            default:
                return new float[0];
        }
    }

    private static float bar(String key, KLineEntity e) {
        return "volume".equals(key) ? e.vol : "macd".equals(key) ? e.macd : Float.NaN;
    }

    /** Decimal places of an indicator: prices as set, MACD two more, volume compact (-1), others 2. */
    private int decimals(String key) {
        switch (key) {
            case "ma":
            case "ema":
            case "boll":
                return xiaoshu;
            case "macd":
                // Example: xiaoshu 2 gives MACD four places, and no key gets more than eight.
                return Math.min(xiaoshu + 2, 8);
            case "volume":
                return -1;
            default:
                return 2;
        }
    }

    private static String format(float value, int decimals) {
        // Locale.US keeps a dot as the decimal separator whatever the device language is.
        return String.format(Locale.US, "%." + decimals + "f", value);
    }

    /** decimals -1 writes a volume: 1234567 as 1.23M, 12345 as 12.35K. */
    private static String formatValue(float value, int decimals) {
        if (decimals >= 0) {
            return format(value, decimals);
        }
        float abs = Math.abs(value);
        // Example: 999.5 stays "999.50"; negative values pick their suffix by size the same way.
        return abs >= 1e6f ? format(value / 1e6f, 2) + "M" : abs >= 1e3f ? format(value / 1e3f, 2) + "K" : format(value, 2);
    }

    /** Daily and longer periods show the date, shorter ones the time of day. */
    private String formatTime(long time, boolean full) {
        int n = data.size();
        // The spacing of the two newest periods decides: 24 hours or more in milliseconds means
        // dates only; with fewer than two periods the time of day is shown.
        boolean days = n > 1 && data.get(n - 1).time - data.get(n - 2).time >= 24 * 60 * 60 * 1000L;
        // full adds the year for the cross label and the details box; the axis labels use the
        // short form.
        String pattern = days ? "yyyy-MM-dd" : full ? "yyyy-MM-dd HH:mm" : "MM-dd HH:mm";
        // A new formatter is built on each call and uses the device locale and time zone.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
