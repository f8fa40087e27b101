// Stand-in for SmartRefreshLayout 1.x (no registry serves it): a footer of three balls; while loading, the
// highlighted ball steps along; with SpinnerStyle.Scale the balls grow with the pull.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class BallPulseFooter extends View implements SmartRefreshLayout.Indicator {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SpinnerStyle spinnerStyle;
    private float scale = 1f;
    private int state, step;

    public BallPulseFooter(Context context) {
        super(context);
    }

    public BallPulseFooter setSpinnerStyle(SpinnerStyle style) {
        spinnerStyle = style;
        return this;
    }

    @Override
    public void onState(int state, float percent) {
        this.state = state;
        scale = spinnerStyle == SpinnerStyle.Scale ? Math.min(1f, percent) : 1f;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 8f * scale, gap = getHeight() / 3f;
        for (int i = 0; i < 3; i++) {
            // While loading, this stub only passes a darker colour from ball to ball every 250 ms,
            // where the library's footer animates the balls' size.
            paint.setColor(state == WORKING && i == step ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(getWidth() / 2f + (i - 1) * gap, getHeight() / 2f, radius, paint);
        }
        if (state == WORKING) {
            step = (step + 1) % 3;
            postInvalidateDelayed(250);
        }
    }
}
