/*
 * Draws each set as a straight polyline fitted to the view, with the left axis's limit lines and x
 * labels along the bottom; unlike MPAndroidChart it draws no grid, y labels, legend or
 * description, and with no data it draws nothing instead of a no-data text.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * Stand-in for MPAndroidChart's LineChart (not served by any registry here): keeps the data it is
 * given and draws each set as a polyline in its colour, the left axis's limit lines and the x axis
 * labels. Touch, zoom, highlighting, borders and animation are taken and not acted on.
 */
public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final ComponentBase description = new ComponentBase();
    private final ComponentBase legend = new ComponentBase();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public LineData getLineData() {
        return data;
    }

    /** Clears the chart's data. */
    public void clear() {
        data = null;
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public ComponentBase getDescription() {
        return description;
    }

    public ComponentBase getLegend() {
        return legend;
    }

    /**
     * The listener is dropped, so taps and gestures report nothing, unlike the library, which
     * calls these listeners on touch.
     */
    public void setOnChartGestureListener(OnChartGestureListener listener) {
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setScaleYEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setDrawBorders(boolean enabled) {
    }

    /** Animates the x axis in the library; the stand-in draws at once. */
    public void animateX(int durationMillis) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            return;
        }
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (minX > maxX) {
            return;
        }
        for (LimitLine line : axisLeft.getLimitLines()) {
            minY = Math.min(minY, line.limit);
            maxY = Math.max(maxY, line.limit);
        }
        float density = getResources().getDisplayMetrics().density;
        float pad = 24 * density;
        float width = getWidth() - 2 * pad;
        float height = getHeight() - 2 * pad;
        float sx = width / Math.max(maxX - minX, 1);
        float sy = height / Math.max(maxY - minY, 1);
        paint.setTextSize(12 * density);
        paint.setTextAlign(Paint.Align.CENTER);

        for (LimitLine line : axisLeft.getLimitLines()) {
            float y = pad + height - (line.limit - minY) * sy;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(density);
            paint.setColor(line.lineColor);
            canvas.drawLine(pad, y, pad + width, y, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(line.textColor);
            canvas.drawText(line.label, pad + width, y - 2 * density, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        for (ILineDataSet set : data.getDataSets()) {
            Path path = new Path();
            boolean first = true;
            for (Entry e : set.getEntries()) {
                float x = pad + (e.getX() - minX) * sx;
                float y = pad + height - (e.getY() - minY) * sy;
                if (first) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
                first = false;
            }
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * density);
            canvas.drawPath(path, paint);
        }
        if (xAxis.isEnabled() && xAxis.getValueFormatter() != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFF000000);
            // Labels about every quarter of the x range, at least 1 apart, instead of the
            // library's label count; x from 0 to 10 gives step 3, so labels at 0, 3, 6 and 9.
            float step = Math.max(1, Math.round((maxX - minX) / 4));
            for (float x = minX; x <= maxX; x += step) {
                canvas.drawText(xAxis.getValueFormatter().getFormattedValue(x), pad + (x - minX) * sx, getHeight() - pad / 3, paint);
            }
        }
    }
}
