/*
 * Finds the home screen's views inside the fragment's inflated root and stores them in
 * HomeFragment2's fields. It attaches click listeners to five views, and each tap goes to
 * HomeFragment2.onClick. Each of those five views is kept in its own field so unbind can remove
 * the listener again. unbind then nulls every field it set and can be called only once.
 */
package com.melrobex.embersbbq.ui2.fragment2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrobex.embersbbq.R;

public class HomeFragment2_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. unbind nulls it and uses that null to reject a second call.
     */
    private HomeFragment2 target;

    /**
     * Views that hold listeners, kept only so unbind can detach them.
     */
    private View llCurrentTempView;

    private View tvSetTimeCurrentView;

    private View ivSetTemp1View;

    private View ivSetTemp2View;

    private View tvCloseView;

    @UiThread
    public HomeFragment2_ViewBinding(final HomeFragment2 target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException naming the field when the id is
        // absent or the view has another class. The layout and these fields must therefore change
        // together.
        target.mTvHome = Utils.findRequiredViewAsType(source, R.id.tv_home, "field 'mTvHome'", TextView.class);
        target.mIvNameRedOrGreen = Utils.findRequiredViewAsType(source, R.id.iv_name_red_or_green, "field 'mIvNameRedOrGreen'", ImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mLlName = Utils.findRequiredViewAsType(source, R.id.ll_name, "field 'mLlName'", LinearLayout.class);
        target.mTvCurrentTemp = Utils.findRequiredViewAsType(source, R.id.tv_current_temp, "field 'mTvCurrentTemp'", TextView.class);
        target.mTvSetTemp = Utils.findRequiredViewAsType(source, R.id.tv_set_temp, "field 'mTvSetTemp'", TextView.class);
        // Views that are both fields and click sources are found once as plain Views, cast into
        // the field and kept for unbind. The description names both uses, so an error points at
        // either one.
        view = Utils.findRequiredView(source, R.id.ll_current_temp, "field 'mLlCurrentTemp' and method 'onClick'");
        target.mLlCurrentTemp = Utils.castView(view, R.id.ll_current_temp, "field 'mLlCurrentTemp'", LinearLayout.class);
        llCurrentTempView = view;
        // The debounced listener ignores a second tap made before the first tap's re-enable has
        // run on the main thread. A quick double tap therefore opens one screen or dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All five listeners call the same onClick, which branches on v.getId(). A view
                // wired here without a matching case there does nothing when tapped.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_set_time_current, "field 'mTvSetTimeCurrent' and method 'onClick'");
        target.mTvSetTimeCurrent = Utils.castView(view, R.id.tv_set_time_current, "field 'mTvSetTimeCurrent'", TextView.class);
        tvSetTimeCurrentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvSetTime = Utils.findRequiredViewAsType(source, R.id.tv_set_time, "field 'mTvSetTime'", TextView.class);
        // setOnClickListener itself makes a view clickable, so the probe buttons start tappable.
        // They stay that way until onMessageEvent or showDisconnected turns them off.
        view = Utils.findRequiredView(source, R.id.iv_set_temp1, "field 'mIvSetTemp1' and method 'onClick'");
        target.mIvSetTemp1 = Utils.castView(view, R.id.iv_set_temp1, "field 'mIvSetTemp1'", ImageView.class);
        ivSetTemp1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvSetTemp1Current = Utils.findRequiredViewAsType(source, R.id.tv_set_temp1_current, "field 'mTvSetTemp1Current'", TextView.class);
        target.mTvSetTemp1 = Utils.findRequiredViewAsType(source, R.id.tv_set_temp1, "field 'mTvSetTemp1'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_set_temp2, "field 'mIvSetTemp2' and method 'onClick'");
        target.mIvSetTemp2 = Utils.castView(view, R.id.iv_set_temp2, "field 'mIvSetTemp2'", ImageView.class);
        ivSetTemp2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTvSetTemp2Current = Utils.findRequiredViewAsType(source, R.id.tv_set_temp2_current, "field 'mTvSetTemp2Current'", TextView.class);
        target.mTvSetTemp2 = Utils.findRequiredViewAsType(source, R.id.tv_set_temp2, "field 'mTvSetTemp2'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_close, "field 'mTvClose' and method 'onClick'");
        target.mTvClose = Utils.castView(view, R.id.tv_close, "field 'mTvClose'", TextView.class);
        tvCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local and the field cleared first. A repeat call then throws
        // at once, before reaching listener fields that are already null.
        HomeFragment2 target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTvHome = null;
        target.mIvNameRedOrGreen = null;
        target.mTvName = null;
        target.mLlName = null;
        target.mTvCurrentTemp = null;
        target.mTvSetTemp = null;
        target.mLlCurrentTemp = null;
        target.mTvSetTimeCurrent = null;
        target.mTvSetTime = null;
        target.mIvSetTemp1 = null;
        target.mTvSetTemp1Current = null;
        target.mTvSetTemp1 = null;
        target.mIvSetTemp2 = null;
        target.mTvSetTemp2Current = null;
        target.mTvSetTemp2 = null;
        target.mTvClose = null;

        // Detaching each listener drops the reference to the fragment that the view held through
        // it.
        llCurrentTempView.setOnClickListener(null);
        llCurrentTempView = null;
        tvSetTimeCurrentView.setOnClickListener(null);
        tvSetTimeCurrentView = null;
        ivSetTemp1View.setOnClickListener(null);
        ivSetTemp1View = null;
        ivSetTemp2View.setOnClickListener(null);
        ivSetTemp2View = null;
        tvCloseView.setOnClickListener(null);
        tvCloseView = null;
    }
}
