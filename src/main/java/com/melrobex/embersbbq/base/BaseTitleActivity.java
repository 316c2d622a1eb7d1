package com.melrobex.embersbbq.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.melrobex.embersbbq.R;
import com.melrobex.embersbbq.utils.StatusBarUtils;

/**
 * A screen whose layout includes layout_title_bar: a back control that closes the screen and a
 * title text.
 */
public abstract class BaseTitleActivity extends BaseActivity {

    /**
     * These fields are package-private so that BaseTitleActivity_ViewBinding, in this package, can
     * set them.
     */
    @BindView(R.id.tv_toolbar_back)
    View mToolbarBack;
    @BindView(R.id.tv_toolbar_title)
    TextView mToolbarTitle;

    /**
     * Set in initView to draw the status bar in colorPrimary.
     */
    protected boolean useStatusBarColor;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // super.onCreate runs initView, so useStatusBarColor is read only after the screen has had
        // its chance to set it.
        super.onCreate(savedInstanceState);
        if (useStatusBarColor) {
            StatusBarUtils.setColor(this, getResources().getColor(R.color.colorPrimary));
        }
    }

    public void setToolbarTitle(String title) {
        mToolbarTitle.setText(title);
    }

    public void setToolbarBackVisibility(int visibility) {
        mToolbarBack.setVisibility(visibility);
    }

    @OnClick(R.id.tv_toolbar_back)
    void onToolbarBackClicked() {
        finish();
    }
}
