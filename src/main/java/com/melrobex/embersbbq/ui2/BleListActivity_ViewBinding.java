/*
 * Binds BleListActivity's recycler view and empty-state text by id and clears both on unbind. The
 * single-argument constructor uses the window's decor view as the root, so it needs the content
 * view to be set already. unbind works once; a second call throws.
 */
package com.melrobex.embersbbq.ui2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melrobex.embersbbq.R;

public class BleListActivity_ViewBinding implements Unbinder {
    private BleListActivity activity;

    @UiThread
    public BleListActivity_ViewBinding(BleListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @Override
    @CallSuper
    public void unbind() {
        BleListActivity activity = this.activity;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;

        activity.mRecyclerView = null;
        activity.mTvNull = null;
    }

    @UiThread
    public BleListActivity_ViewBinding(BleListActivity activity, View view) {
        this.activity = activity;

        // Throws if the id is missing or has another type; the quoted field name appears in that
        // error.
        activity.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.id_rv, "field 'mRecyclerView'", RecyclerView.class);
        activity.mTvNull = Utils.findRequiredViewAsType(view, R.id.tv_null, "field 'mTvNull'", TextView.class);
    }
}
