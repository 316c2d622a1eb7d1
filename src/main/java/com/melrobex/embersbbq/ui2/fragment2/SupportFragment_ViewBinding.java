/*
 * Sends clicks from four required views in SupportFragment's layout to its onClick, and keeps each
 * view so unbind can remove its listener. The constructor fails if findRequiredView can't find any
 * of the ids, and unbind may run only once.
 */
package com.melrobex.embersbbq.ui2.fragment2;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrobex.embersbbq.R;

public class SupportFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second call is detected.
     */
    private SupportFragment target;

    /**
     * One field per clicked view; these exist only so unbind can detach the listeners.
     */
    private View tollFreeView;
    private View emailView;
    private View websiteView;
    private View eggView;

    @UiThread
    public SupportFragment_ViewBinding(SupportFragment target, View source) {
        this.target = target;

        // Every listener calls the same onClick, which chooses the action by the id of the clicked
        // view.
        View view = Utils.findRequiredView(source, R.id.tv_toll_free2, "method 'onClick'");
        tollFreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_email2, "method 'onClick'");
        emailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_website2, "method 'onClick'");
        websiteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_egg1000as, "method 'onClick'");
        eggView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing each listener drops the reference to the fragment held by its anonymous
        // listener.
        tollFreeView.setOnClickListener(null);
        tollFreeView = null;

        emailView.setOnClickListener(null);
        emailView = null;

        websiteView.setOnClickListener(null);
        websiteView = null;

        eggView.setOnClickListener(null);
        eggView = null;
    }
}
