/*
 * Connects SessionFragment2's fields to views in its layout, and sends clicks on the time icon and
 * the date row to onViewClicked. The constructor finds each view by id through findRequiredView,
 * which fails when a view is missing or has the wrong type. unbind clears the fields and both
 * click listeners, and may run only once.
 */
package com.melrobex.embersbbq.ui2.fragment2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrobex.embersbbq.R;
import com.github.mikephil.charting.charts.LineChart;

public class SessionFragment2_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which lets a second unbind call be detected.
     */
    private SessionFragment2 target;

    /**
     * The two clickable views are kept so unbind can remove their listeners.
     */
    private View dateView;
    private View selectTimeView;

    @UiThread
    public SessionFragment2_ViewBinding(SessionFragment2 target, View source) {
        this.target = target;

        target.mLineChart = Utils.findRequiredViewAsType(source, R.id.line_chart, "field 'mLineChart'", LineChart.class);
        View view = Utils.findRequiredView(source, R.id.iv_time, "field 'mIvTime' and method 'onViewClicked'");
        target.mIvTime = Utils.castView(view, R.id.iv_time, "field 'mIvTime'", ImageView.class);
        dateView = view;
        // The debouncing listener ignores extra clicks that come in too quickly, before
        // onViewClicked is called again.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mBtnGrill = Utils.findRequiredViewAsType(source, R.id.btn_grill, "field 'mBtnGrill'", Button.class);
        target.mBtnProbe1 = Utils.findRequiredViewAsType(source, R.id.btn_probe_1, "field 'mBtnProbe1'", Button.class);
        target.mBtnProbe2 = Utils.findRequiredViewAsType(source, R.id.btn_probe_2, "field 'mBtnProbe2'", Button.class);
        view = Utils.findRequiredView(source, R.id.ll_select_time, "method 'onViewClicked'");
        selectTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SessionFragment2 target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the fragment from holding views after unbind.
        target.mLineChart = null;
        target.mIvTime = null;
        target.mTvTime = null;
        target.mBtnGrill = null;
        target.mBtnProbe1 = null;
        target.mBtnProbe2 = null;

        dateView.setOnClickListener(null);
        dateView = null;

        selectTimeView.setOnClickListener(null);
        selectTimeView = null;
    }
}
