/*
 * Lets the user pick a target temperature for the grill or for one of two meat probes on a
 * vertical scale, then sends it to the grill over Bluetooth. initView reads which target to set
 * and the current temperature label from the intent, sets the title, narrows the scale to the
 * probe range for probes, and places the scale at the number found in the label. The scale's
 * listener writes each chosen value into the label. On confirm the label is read back, stripped of
 * unit marks and sent with the command for that target. The label, not the scale, is therefore the
 * value that gets sent.
 */
package com.melrobex.embersbbq.ui2;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.melrobex.embersbbq.R;
import com.melrobex.embersbbq.app.AppConfig;
import com.melrobex.embersbbq.base.BaseTitleActivity;
import com.melrobex.embersbbq.model.GrillMonitor;
import com.melrobex.embersbbq.utils.BleConnectionManager;
import com.melrobex.embersbbq.utils.CommandUtils;
import com.melrobex.embersbbq.utils.LogUtils;
import com.melrobex.embersbbq.utils.UnitConverter;
import com.melrobex.embersbbq.view.slidingRing.VerticalScaleSelectionView;

import org.jetbrains.annotations.NotNull;

public class SetTempActivity2 extends BaseTitleActivity {
    @BindView(R.id.verticalScale)
    VerticalScaleSelectionView mVerticalScaleSelectionView;
    @BindView(R.id.tv_temp_value)
    TextView mTvTempValue;
    @BindView(R.id.btn_cancel)
    Button mBtnCancel;

    // 0 grill target
    private int targetType = 0;
    /**
     * Replaced in initView by the label passed in the intent. If that extra is absent the field
     * becomes null, so the parse below throws and the catch absorbs it.
     */
    private String tempText = "---°";

    @NotNull
    private String stripUnits(String value) {
        // "°F" and "°C" go before the bare "°", so "225°F" becomes "225". Removing "°" first would
        // leave "225F", which does not parse.
        return value.replace("°F", "").replace("°C", "").replace("°", "");
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_set_temp2;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        useStatusBarColor = true;
        setToolbarBackVisibility(View.VISIBLE);
        // 0 is the grill, 1 is probe 1 and 2 is probe 2. A missing extra falls back to 0, and any
        // other value matches no case below.
        targetType = getIntent().getIntExtra(AppConfig.KEY, 0);
        tempText = getIntent().getStringExtra(AppConfig.TEMPERATURE_LABEL);
        mTvTempValue.setText(tempText);
        mTvTempValue.setRotation(90);
        switch (targetType) {
            case 0:
                setToolbarTitle("Set Grill Temp");
                // Only the grill keeps a Cancel label here, because for probes setProbeRange
                // relabels this button "Reset".
                mBtnCancel.setText(getString(R.string.cancel));
                break;
            case 1:
                setToolbarTitle("Set Meat Probe1");
                // Runs before the scale is seeded below, so the probe range fields are already in
                // place when setCurrentValue is called.
                setProbeRange();
                break;
            case 2:
                setToolbarTitle("Set Meat Probe2");
                setProbeRange();
                break;
        }
        try {
            // A placeholder label such as "---°" strips to "---" and throws NumberFormatException,
            // which leaves the scale where it was.
            mVerticalScaleSelectionView.setCurrentValue(Integer.parseInt(stripUnits(tempText)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mVerticalScaleSelectionView.setProgressChangeListener(new VerticalScaleSelectionView.ProgressChangeListener() {
            @Override
            public void onProgressFinished(int progress, int currentValue, int maxValue, String name) {
                // Each update writes the value followed by a bare "°", which stripUnits removes
                // again on confirm.
                mTvTempValue.setText(String.format("%s%s", name, "°"));
            }

            @Override
            public void onProgressChanged(int progress, int currentValue, int maxValue, String name) {
                mTvTempValue.setText(String.format("%s%s", name, "°"));
            }
        });
        LogUtils.logDebug("progress:" + mVerticalScaleSelectionView.getProgress() + ",currentValue:" + mVerticalScaleSelectionView.getCurrentValue());
    }

    /**
     * The probe scale has 31 items starting at 50 in steps of 5, so the last item is 50 + 30 × 5 =
     * 200, matching maxValue.
     */
    public void setProbeRange() {
        mVerticalScaleSelectionView.itemCount = 31;
        mVerticalScaleSelectionView.baseValue = 50;
        mVerticalScaleSelectionView.maxValue = 200;
        mVerticalScaleSelectionView.valueStep = 5;
        mVerticalScaleSelectionView.majorTickInterval = 5;
        mBtnCancel.setText("Reset");
    }

    @OnClick({R.id.btn_cancel, R.id.btn_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                // On the grill, Cancel just closes the screen. On a probe it clears the scale and
                // label and keeps the screen open, so that confirming next sends the cleared
                // value.
                if (targetType == 0) {
                    finish();
                } else {
                    mVerticalScaleSelectionView.setProgress(0);
                    mTvTempValue.setText(String.format("%s%s", AppConfig.EMPTY_VALUE, UnitConverter.getUnitSuffix()));
                }
                break;
            case R.id.btn_confirm:
                String command = null;
                String value = null;
                switch (targetType) {
                    case 0:
                        // Each target clears its own GrillMonitor flags and picks its own command.
                        // An unmatched targetType leaves command null.
                        GrillMonitor.resetSetTempFlag();
                        command = AppConfig.CMD_00;
                        break;
                    case 1:
                        GrillMonitor.resetProbe1Flags();
                        command = AppConfig.CMD_02;
                        break;
                    case 2:
                        GrillMonitor.resetProbe2Flags();
                        command = AppConfig.CMD_03;
                        break;
                }
                value = stripUnits(mTvTempValue.getText().toString());
                // A cleared or zero reading is not sent as-is. For example, "0°" strips to "0" and
                // is replaced by GrillMonitor.VALUE_4096.
                if ("0".equals(value) || AppConfig.EMPTY_VALUE.equals(value)){
                    value = GrillMonitor.VALUE_4096;
                }
                // The screen closes right after the frame is handed to the connection manager,
                // whatever the target.
                BleConnectionManager.getInstance().sendMessage(CommandUtils.buildFrameParsed(command, value));
                finish();
                break;
        }
    }
}
