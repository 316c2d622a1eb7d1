package com.melrobex.embersbbq.view.bottmView;

/**
 * One tab of MainBottomTabGroupView: its position, its name and its icon (a selector drawable).
 */
public class TabItem {
    public int index;
    public String name;
    /**
     * A drawable resource id; being a selector, the icon follows the tab's selected state.
     */
    public int iconRes;
}
