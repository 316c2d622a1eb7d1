/*
 * Fills BaseTitleActivity's title and back fields from the source view and wires the back
 * control's clicks to onToolbarBackClicked; unbind reverses each step and may run only once.
 */
package com.melrobex.embersbbq.base;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrobex.embersbbq.R;

/**
 * Binds the title bar views that the title screens' bindings share.
 */
public class BaseTitleActivity_ViewBinding implements Unbinder {
    private BaseTitleActivity target;

    private View toolbarBackView;

    @UiThread
    public BaseTitleActivity_ViewBinding(final BaseTitleActivity target, View source) {
        this.target = target;

        // Throws if the layout has no view with this id, naming the field in the message.
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'mToolbarTitle'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.tv_toolbar_back, "field 'mToolbarBack' and method 'onToolbarBackClicked'");
        target.mToolbarBack = view;
        // Kept here so unbind can still detach the listener after the target's field has been
        // cleared.
        toolbarBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onToolbarBackClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseTitleActivity target = this.target;
        if (target == null) {
            // A second unbind fails here, because the first one already set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mToolbarTitle = null;
        target.mToolbarBack = null;

        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
    }
}
