/*
 * Shows a list of food categories whose eight rows all call onClick. onClick builds an intent for
 * SetTempActivity2 with KEY set to 0, but only the ll_title2 row starts it, passing
 * HomeFragment2.lastSetTemp under TEMPERATURE_LABEL; clicks on the other rows build the intent and
 * stop there.
 */
package com.melrobex.embersbbq.ui2.fragment2;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.OnClick;

import com.melrobex.embersbbq.R;
import com.melrobex.embersbbq.app.AppConfig;
import com.melrobex.embersbbq.base.BaseFragment;
import com.melrobex.embersbbq.ui2.SetTempActivity2;

public class TempsFragment extends BaseFragment {

    @Override
    public View inflateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_temps, container, false);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
    }


    @OnClick({R.id.ll_roasts, R.id.ll_title2, R.id.ll_ground_meat, R.id.ll_chops, R.id.ll_poultry, R.id.ll_popk, R.id.ll_vegetables, R.id.ll_seafood})
    public void onClick(View view) {

        // The intent is built before the switch, so it is made on every click, including clicks
        // that start nothing.
        Intent intent = new Intent(getActivity(), SetTempActivity2.class);
        intent.putExtra(AppConfig.KEY, 0);
        switch (view.getId()) {
            case R.id.ll_title2:
                // lastSetTemp is a static field of HomeFragment2, read at the moment of the click.
                intent.putExtra(AppConfig.TEMPERATURE_LABEL, HomeFragment2.lastSetTemp);
                startActivity(intent);
                break;
        }
    }
}
