/*
 * Shows one day's stored temperature history as a line chart, and the live grill and probe
 * readings as button labels. Picking a date (today at start, or one chosen in a date picker)
 * stores a yyyy-MM-dd key in selectedDate and calls reloadChart. reloadChart loads that day's
 * records from GreenDaoManager, splits them into runs of equal connectionId, and passes each run's
 * three data sets to setChartData, which appends them to the chart's LineData. xLabels links each
 * x index to that record's time string for the axis formatter installed in setupChart. The chart
 * reloads on resume and on each HistoryUpdated event, and GrillMonitor events, subscribed between
 * initData and onDestroy, refresh the three buttons.
 */
package com.melrobex.embersbbq.ui2.fragment2;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.OnClick;

import com.melrobex.embersbbq.R;
import com.melrobex.embersbbq.app.AppConfig;
import com.melrobex.embersbbq.base.BaseFragment;
import com.melrobex.embersbbq.greendao.GreenDaoManager;
import com.melrobex.embersbbq.greendao.HistoryRecord;
import com.melrobex.embersbbq.model.HistoryUpdated;
import com.melrobex.embersbbq.model.GrillMonitor;
import com.melrobex.embersbbq.utils.CommandUtils;
import com.melrobex.embersbbq.utils.LogUtils;
import com.melrobex.embersbbq.utils.UnitConverter;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the chart gesture and value-selection listeners so setupChart can register this
 * fragment with the chart; every callback body below is empty.
 */
public class SessionFragment2 extends BaseFragment implements OnChartGestureListener, OnChartValueSelectedListener {

    @BindView(R.id.line_chart)
    LineChart mLineChart;
    @BindView(R.id.iv_time)
    ImageView mIvTime;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.btn_grill)
    Button mBtnGrill;
    @BindView(R.id.btn_probe_1)
    Button mBtnProbe1;
    @BindView(R.id.btn_probe_2)
    Button mBtnProbe2;
    Calendar calendar;
    /**
     * Keys are the float x positions given to entries in reloadChart, one per overall row index,
     * so a lookup with 3.0f returns the fourth record's time; reloadChart only puts into this map,
     * overwriting the keys it reuses.
     */
    Map<Float, String> xLabels = new HashMap<>();
    /**
     * The connectionId of the group being collected; as a field it starts at 0 and keeps its value
     * from one reload to the next.
     */
    long lastConnectionId = 0;
    int mode = 1;
    /**
     * The yyyy-MM-dd key passed to loadSessionsByTime; null until setTodayDate runs from initData.
     */
    String selectedDate = null;

    /**
     * Draws a red horizontal line with an empty label at value 85 on the left axis.
     */
    private void addLimitLine() {
        LimitLine ll = new LimitLine(85f, "");
        ll.setLineColor(Color.RED);
        ll.setTextColor(Color.RED);
        mLineChart.getAxisLeft().addLimitLine(ll);
    }

    /**
     * Rebuilds the chart for selectedDate. Consecutive rows of one connectionId form a group, and
     * each group becomes its own grill, probe 1 and probe 2 data sets, all laid along one x axis
     * by overall row index.
     */
    private void reloadChart() {
        // clear() drops the previous data, so the first setChartData call below finds no LineData
        // and starts a new one instead of appending to the old day's sets.
        mLineChart.clear();
        long connectionId;
        List<HistoryRecord> sessions = GreenDaoManager.getInstance().loadSessionsByTime(selectedDate);
        ArrayList<Entry> grillYVals = null;
        ArrayList<Entry> probeOneYVals = null;
        ArrayList<Entry> probeTwoYVals = null;

        for (int i = 0; i < sessions.size(); i++) {
            HistoryRecord session = sessions.get(i);
            connectionId = session.connectionId;
            // Rows with ids 5, 5, 7 flush rows 0 and 1 as one group at i = 2, and row 2 stays in
            // the lists until the flush after the loop.
            if (lastConnectionId != connectionId) {// 一组数据单独设置一次
                // On the first row the lists are still null, so nothing is flushed then.
                if (grillYVals != null && grillYVals.size() > 0) {
                    LineDataSet grillLineDataSet = new LineDataSet(grillYVals, null);
                    LineDataSet probeOneLineDataSet = new LineDataSet(probeOneYVals, null);
                    LineDataSet probeTwoLineDataSet = new LineDataSet(probeTwoYVals, null);
                    setChartData(grillLineDataSet, probeOneLineDataSet, probeTwoLineDataSet);
                }
                lastConnectionId = connectionId;
                grillYVals = new ArrayList<>();
                probeOneYVals = new ArrayList<>();
                probeTwoYVals = new ArrayList<>();
            }
            // The label is keyed by the overall index i, the same x value the entries below use,
            // so the axis formatter can find it.
            xLabels.put((float) i, session.time);

            // Reached with null lists when the first row's id equals lastConnectionId left from an
            // earlier load, because the reset above is then skipped.
            if (grillYVals == null) {
                grillYVals = new ArrayList<>();
                probeOneYVals = new ArrayList<>();
                probeTwoYVals = new ArrayList<>();
            }

            // When unitFlag is 1, each stored value goes through UnitConverter.convert before
            // plotting; otherwise the stored value is plotted as is.
            if (GrillMonitor.unitFlag == 1) {
                grillYVals.add(new Entry(i, UnitConverter.convert(session.grillTemp)));
                probeOneYVals.add(new Entry(i, UnitConverter.convert(session.probe1Temp)));
                probeTwoYVals.add(new Entry(i, UnitConverter.convert(session.probe2Temp)));
            } else {
                grillYVals.add(new Entry(i, session.grillTemp));
                probeOneYVals.add(new Entry(i, session.probe1Temp));
                probeTwoYVals.add(new Entry(i, session.probe2Temp));
            }
        }

        // Flushes the last group, because the loop only flushes when the id changes.
        LineDataSet grillLineDataSet = new LineDataSet(grillYVals, null);
        LineDataSet probeOneLineDataSet = new LineDataSet(probeOneYVals, null);
        LineDataSet probeTwoLineDataSet = new LineDataSet(probeTwoYVals, null);
        setChartData(grillLineDataSet, probeOneLineDataSet, probeTwoLineDataSet);

        // Redraws the chart with the data sets added above.
        mLineChart.invalidate();
    }

    /**
     * Turns on dragging and horizontal-only pinch zoom, turns off tap and drag highlighting and
     * double-tap zoom, hides the right axis and all grid lines, and animates the x axis over 2500
     * ms.
     */
    private void setupChart() {
        mLineChart.setOnChartGestureListener(this);
        mLineChart.setOnChartValueSelectedListener(this);
        mLineChart.setDrawGridBackground(false);
        mLineChart.getDescription().setEnabled(false);//描述 留白设置不显示

        mLineChart.setTouchEnabled(true);//能在屏幕上移动手指
        mLineChart.setDragEnabled(true);//是否可以拖拽
        mLineChart.setScaleEnabled(true);//能缩放
        mLineChart.setScaleYEnabled(false);//不能y方向缩放
        mLineChart.setPinchZoom(true);
        mLineChart.setHighlightPerTapEnabled(false);
        mLineChart.setHighlightPerDragEnabled(false);
        mLineChart.setDoubleTapToZoomEnabled(false);//双击没有缩放的效果

        mLineChart.animateX(2500);//动画

        mLineChart.setDrawBorders(false);//图边框

        YAxis yAxisLeft = mLineChart.getAxisLeft();
        YAxis yAxisRight = mLineChart.getAxisRight();
        XAxis xAxis = mLineChart.getXAxis();

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//坐标值展示位置
        yAxisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        yAxisRight.setEnabled(false);//右边y轴不显示
        xAxis.setDrawGridLines(false);
        yAxisLeft.setDrawGridLines(false);
        yAxisRight.setDrawGridLines(false);

        // Runs before any data exists; the formatter reads xLabels each time the axis draws, so
        // labels follow every later reload.
        xAxis.setValueFormatter(new ValueFormatter() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public String getFormattedValue(float value) {
                // Only an axis value equal to a stored key gets a label, so positions between
                // records show empty text; Map.getOrDefault needs API 24, which is why this
                // carries RequiresApi.
                return xLabels.getOrDefault(value, "");
            }
        });
    }

    /**
     * Sets the line and circle color, a line width of 3 and cubic Bézier smoothing, and turns off
     * circles, value labels and highlighting for the set.
     */
    private void styleDataSet(LineDataSet lineDataSet, int color) {
        //设置线条颜色
        lineDataSet.setColor(color);
        lineDataSet.setCircleColor(color);
        lineDataSet.setLineWidth(3f);
        lineDataSet.setCircleRadius(8f);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setValueTextSize(8f);
        lineDataSet.setDrawValues(false);//不显示数值
        lineDataSet.setHighlightLineWidth(1f);
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        lineDataSet.setHighlightEnabled(false);
    }

    /**
     * The Calendar kept here sets the date the picker opens on; later choices in the picker don't
     * change it.
     */
    private void setTodayDate() {
        calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        setSelectedDate(year, month, dayOfMonth);
    }

    /**
     * 日期选择的回调
     */
    private void onDateSelected(DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker gives a zero-based month, so month + 1 is logged.
        LogUtils.logDebug("您选择了：" + year + "年" + (month + 1) + "月" + dayOfMonth + "日");
        setSelectedDate(year, month, dayOfMonth);
    }

    /**
     * Makes two outputs from one date: display text through the yyyy_mm_dd resource, filled in as
     * month, day, year, and the zero-padded key stored in selectedDate.
     */
    private void setSelectedDate(int year, int month, int dayOfMonth) {
        StringBuffer stringBuffer = new StringBuffer();
        // Calendar and DatePicker months are zero-based; month index 5 with day 7 becomes key
        // ...-06-07.
        month = month + 1;
        String dateTime = String.format(getResources().getString(R.string.yyyy_mm_dd), String.valueOf(month), String.valueOf(dayOfMonth), String.valueOf(year));
        mTvTime.setText(dateTime);

        stringBuffer.append(year);
        stringBuffer.append("-");
        // Pads month and day to two digits so the key always has the yyyy-MM-dd form.
        if (month < 10) {
            stringBuffer.append("0");
        }
        stringBuffer.append(month);
        stringBuffer.append("-");
        if (dayOfMonth < 10) {
            stringBuffer.append("0");
        }
        stringBuffer.append(dayOfMonth);

        selectedDate = stringBuffer.toString();

        // Any change of date reloads the chart at once.
        reloadChart();
    }

    /**
     * 显示日期选择器
     */
    private void showDatePicker() {
        // Needs calendar, which setTodayDate sets in initData; the lambda passes the chosen date
        // on to onDateSelected.
        DatePickerDialog dialog = new DatePickerDialog(
                getActivity(),
                (view, year, month, dayOfMonth) ->
                        onDateSelected(view, year, month, dayOfMonth),
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );
        dialog.show();
    }

    /**
     * Styles the three sets, grill in red and probes in dark and light gray. The first group's sets
     * start the chart data; each later group's sets are appended to it.
     */
    private void setChartData(LineDataSet grillLineDataSet, LineDataSet probeOneLineDataSet, LineDataSet probeTwoLineDataSet) {
        int colorGrill = Color.parseColor("#CD1332");
        int colorProbe1 = Color.parseColor("#4D4D4D");
        int colorProbe2 = Color.parseColor("#999999");

        styleDataSet(grillLineDataSet, colorGrill);
        styleDataSet(probeOneLineDataSet, colorProbe1);
        styleDataSet(probeTwoLineDataSet, colorProbe2);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(grillLineDataSet);
        dataSets.add(probeOneLineDataSet);
        dataSets.add(probeTwoLineDataSet);

        // null right after reloadChart's clear(), so the first group makes a new LineData and each
        // later group is added to it.
        LineData lineData = mLineChart.getLineData();

        if (lineData == null) {
            lineData = new LineData(dataSets);
        } else {
            lineData.addDataSet(grillLineDataSet);
            lineData.addDataSet(probeOneLineDataSet);
            lineData.addDataSet(probeTwoLineDataSet);
        }

        // Sets the data on every call, even when the same LineData object was only extended.
        mLineChart.setData(lineData);
    }

    /**
     * Needs chart data to exist, and turns value labels on or off for every set before redrawing.
     */
    private void setValuesVisible(boolean visible) {
        for (ILineDataSet set : mLineChart.getData().getDataSets()) {
            set.setDrawValues(visible);
        }
        mLineChart.invalidate();
    }


    /**
     * The gesture and selection callbacks below do nothing; setupChart also turns off tap and drag
     * highlighting.
     */
    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartLongPressed(MotionEvent me) {

    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {

    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {

    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {

    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    @OnClick({R.id.iv_time, R.id.ll_select_time})
    public void onViewClicked(View view) {
        // Clicks on both views reach here, but only the ll_select_time row opens the picker; a
        // click on iv_time does nothing.
        if (view.getId() == R.id.ll_select_time) {
            showDatePicker();
        }
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Registers before the first load so live readings reach onMessageEvent; setupChart must
        // run before setTodayDate, because setTodayDate loads the chart and sets the calendar that
        // showDatePicker reads.
        EventBus.getDefault().register(this);
        setupChart();
        mLineChart.getLegend().setEnabled(false);//图例
        setTodayDate();
    }

    @Override
    public View inflateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_session2, container, false);
    }

    @Override
    public void onDestroy() {
        // Matches the register call in initData, so EventBus no longer holds this fragment after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so it may set button text directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
    public void onMessageEvent(GrillMonitor grillMonitor) {
        // An empty grill reading leaves the grill button unchanged, while empty probe readings
        // below show AppConfig.EMPTY_VALUE; each present reading is converted by
        // CommandUtils.toDecimalString and gets the current unit suffix.
        if (!TextUtils.isEmpty(grillMonitor.getCurrentTemp())) {
            String decimalString = CommandUtils.toDecimalString(grillMonitor.getCurrentTemp());
            decimalString += UnitConverter.getUnitSuffix();
            mBtnGrill.setText(decimalString);
        }

        if (!TextUtils.isEmpty(grillMonitor.getProbe1Temp())) {
            String decimalString = CommandUtils.toDecimalString(grillMonitor.getProbe1Temp());
            decimalString += UnitConverter.getUnitSuffix();
            mBtnProbe1.setText(decimalString);
        } else {
            mBtnProbe1.setText(AppConfig.EMPTY_VALUE);
        }

        if (!TextUtils.isEmpty(grillMonitor.getProbe2Temp())) {
            String decimalString = CommandUtils.toDecimalString(grillMonitor.getProbe2Temp());
            decimalString += UnitConverter.getUnitSuffix();
            mBtnProbe2.setText(decimalString);
        } else {
            mBtnProbe2.setText(AppConfig.EMPTY_VALUE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes, so records saved while it was hidden appear.
        reloadChart();
    }

    /**
     * Any HistoryUpdated event reloads the selected day.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSessionEvent(HistoryUpdated event) {
        // Runs on the main thread because reloadChart works on the chart view.
        reloadChart();
    }
}
