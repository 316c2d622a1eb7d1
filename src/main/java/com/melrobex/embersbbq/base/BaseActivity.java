package com.melrobex.embersbbq.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Sets the layout a screen names, binds its views through its _ViewBinding class, then lets the
 * screen set itself up in initView.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set by screens in initView.
     */
    protected boolean viewFlag;

    public abstract int getLayoutId(@Nullable Bundle savedInstanceState);

    public abstract void initView(@Nullable Bundle savedInstanceState);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first so that ButterKnife.bind finds its views, and initView runs last
        // so the bound fields are already filled.
        setContentView(getLayoutId(savedInstanceState));
        ButterKnife.bind(this);
        initView(savedInstanceState);
    }
}
