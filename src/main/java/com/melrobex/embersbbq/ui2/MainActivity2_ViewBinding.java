/*
 * Wires MainActivity2's tab bar and pager fields by id and sends clicks on ll_menu to onClick
 * through a debouncing listener. The menu view is kept so unbind can detach that listener. unbind
 * clears everything it set and works only once.
 */
package com.melrobex.embersbbq.ui2;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melrobex.embersbbq.R;
import com.melrobex.embersbbq.view.NoScrollViewPager;
import com.melrobex.embersbbq.view.bottmView.MainBottomTabGroupView;

public class MainActivity2_ViewBinding implements Unbinder {
    private MainActivity2 target;

    /**
     * Held only so unbind can remove the click listener.
     */
    private View menuView;

    @UiThread
    public MainActivity2_ViewBinding(MainActivity2 target) {
        this(target, target.getWindow().getDecorView());
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity2 target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tabGroupView = null;
        target.vpFragmentContainer = null;

        menuView.setOnClickListener(null);
        menuView = null;
    }

    @UiThread
    public MainActivity2_ViewBinding(MainActivity2 target, View source) {
        this.target = target;

        target.tabGroupView = Utils.findRequiredViewAsType(source, R.id.tg_bottom_tabs, "field 'tabGroupView'", MainBottomTabGroupView.class);
        target.vpFragmentContainer = Utils.findRequiredViewAsType(source, R.id.vp_main_container, "field 'vpFragmentContainer'", NoScrollViewPager.class);
        View view;
        // Throws, naming the method onClick, if ll_menu is absent from the layout.
        view = Utils.findRequiredView(source, R.id.ll_menu, "method 'onClick'");
        menuView = view;
        // The debouncing listener ignores a second click arriving before the first is handled, so
        // one tap opens SettingActivity once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }
}
