/*
 * The tab views are this layout's children in list order, so a child's index is its tab's
 * position, which is the number setSelected takes.
 */
package com.melrobex.embersbbq.view.bottmView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrobex.embersbbq.R;

import java.util.List;

/**
 * The bottom tab bar: one icon-and-name tab per item, side by side. A tap hands the tab to the
 * listener; setSelected marks one tab, which its icon's selector shows.
 */
public class MainBottomTabGroupView extends LinearLayout {

    public interface OnTabClickListener {
        void onTabClick(View view, TabItem tab);
    }

    public MainBottomTabGroupView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public MainBottomTabGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabItems(List<TabItem> tabs, OnTabClickListener listener) {
        // Old tabs are removed first, so a second call replaces the bar instead of adding to it.
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (TabItem tab : tabs) {
            // Inflated against this layout for its LayoutParams type but not attached, because
            // addView attaches it below.
            View tabView = inflater.inflate(R.layout.item_main_tab, this, false);
            ((ImageView) tabView.findViewById(R.id.iv_tab_icon)).setImageResource(tab.iconRes);
            ((TextView) tabView.findViewById(R.id.tv_tab_name)).setText(tab.name);
            tabView.setOnClickListener(view -> listener.onTabClick(view, tab));
            // Zero width with weight 1 splits the bar evenly; with four tabs, each takes a quarter
            // of the width.
            addView(tabView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setSelected(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            // An index outside 0 to count-1, such as -1, leaves every tab unselected.
            getChildAt(i).setSelected(i == index);
        }
    }
}
