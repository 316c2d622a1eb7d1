/*
 * Subclasses supply the view in inflateView and set it up in initData, while the base class holds
 * the binding between those calls and releases it with the view, so a fragment whose view is
 * rebuilt gets a fresh binding each time.
 */
package com.melrobex.embersbbq.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Binds the view the fragment inflates through its _ViewBinding class, calls initData once the
 * view exists and unbinds when the view is destroyed.
 */
public abstract class BaseFragment extends Fragment {

    private Unbinder unbinder;

    public abstract View inflateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    public abstract void initData(@Nullable Bundle savedInstanceState);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflateView(inflater, container, savedInstanceState);
        // Bound right after inflation and before onViewCreated runs initData, so the bound fields
        // are already filled when initData reads them.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            // Cleared so that a later onDestroyView with no new onCreateView in between does not
            // unbind a second time.
            unbinder = null;
        }
    }
}
