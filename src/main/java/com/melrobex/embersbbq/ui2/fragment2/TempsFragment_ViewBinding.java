/*
 * Sends clicks from eight required rows in TempsFragment's layout to its single onClick, and keeps
 * a reference to each row so unbind can detach its listener. No fields of TempsFragment are
 * assigned, because it binds no views, only click handling. The constructor fails if
 * findRequiredView can't find any of the ids, and unbind may run only once, after which the rows
 * no longer call into the fragment.
 */
package com.melrobex.embersbbq.ui2.fragment2;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrobex.embersbbq.R;

public class TempsFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which lets a second call be detected.
     */
    private TempsFragment target;

    /**
     * One field per clicked row; these are used only by unbind to remove the listeners.
     */
    private View titleView;
    private View chopsView;
    private View groundMeatView;
    private View popkView;
    private View poultryView;
    private View roastsView;
    private View seafoodView;
    private View vegetablesView;

    /**
     * Must run on the UI thread, as marked, because it sets listeners on views; source is the
     * fragment's inflated root, where all eight ids must exist.
     */
    @UiThread
    public TempsFragment_ViewBinding(TempsFragment target, View source) {
        this.target = target;

        // One View variable is reused for each lookup, and each row's reference is saved in its
        // own field before the variable is replaced.
        View view = Utils.findRequiredView(source, R.id.ll_title2, "method 'onClick'");
        titleView = view;
        // Each debouncing listener ignores extra clicks that come in too quickly, then passes the
        // clicked row to onClick, which chooses the action by the row's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_chops, "method 'onClick'");
        chopsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_ground_meat, "method 'onClick'");
        groundMeatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_popk, "method 'onClick'");
        popkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_poultry, "method 'onClick'");
        poultryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_roasts, "method 'onClick'");
        roastsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_seafood, "method 'onClick'");
        seafoodView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_vegetables, "method 'onClick'");
        vegetablesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    /**
     * Clears target first, then removes every row's listener, so its anonymous listener no longer
     * holds the fragment.
     */
    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws IllegalStateException, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // The rows are detached in the same order they were bound in the constructor.
        titleView.setOnClickListener(null);
        titleView = null;

        chopsView.setOnClickListener(null);
        chopsView = null;

        groundMeatView.setOnClickListener(null);
        groundMeatView = null;

        popkView.setOnClickListener(null);
        popkView = null;

        poultryView.setOnClickListener(null);
        poultryView = null;

        roastsView.setOnClickListener(null);
        roastsView = null;

        seafoodView.setOnClickListener(null);
        seafoodView = null;

        vegetablesView.setOnClickListener(null);
        vegetablesView = null;
    }
}
