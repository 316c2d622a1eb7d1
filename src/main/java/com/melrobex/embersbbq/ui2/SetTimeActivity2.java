/*
 * Lets the user set a cook timer on a 24-hour time picker and sends it to the grill. The picker
 * starts at the hours and minutes converted from the time string passed in the intent. On confirm
 * the picker's hour and minute are turned back into a count of minutes and sent with command
 * CMD_01, or the TIMER_OFF marker when the count is zero.
 */
package com.melrobex.embersbbq.ui2;

import android.os.Bundle;
import android.view.View;
import android.widget.TimePicker;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.melrobex.embersbbq.R;
import com.melrobex.embersbbq.app.AppConfig;
import com.melrobex.embersbbq.base.BaseTitleActivity;
import com.melrobex.embersbbq.utils.BleConnectionManager;
import com.melrobex.embersbbq.utils.CommandUtils;
import com.melrobex.embersbbq.utils.TimeUtil;

public class SetTimeActivity2 extends BaseTitleActivity {
    @BindView(R.id.timePicker)
    TimePicker mTimePicker;

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_set_time2;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        useStatusBarColor = true;
        setToolbarTitle("Set Timer");
        setToolbarBackVisibility(View.VISIBLE);
        setTimeFromIntent();
    }

    public void setTimeFromIntent() {
        String timeStr = getIntent().getStringExtra(AppConfig.KEY);
        try {
            // The minute count is split into hours and minutes. For example, 135 minutes gives
            // hour 2 and minute 15.
            int minute = TimeUtil.parseTimeToMinutes(timeStr);
            mTimePicker.setHour(minute / 60);
            mTimePicker.setMinute(minute % 60);
        } catch (Exception e) {
            mTimePicker.setHour(0);
            mTimePicker.setMinute(0);
        }
        mTimePicker.setIs24HourView(true);
        mTimePicker.setScrollBarSize(60);

        // Changes are not tracked as they happen. The picker is only read when Confirm is pressed.
        mTimePicker.setOnTimeChangedListener((view, hourOfDay, minute) -> {

        });
    }

    @OnClick({R.id.btn_cancel, R.id.btn_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_confirm:
                // Hour and minute are joined unpadded. For example, 2 h 5 min becomes "2:5" before
                // it is parsed back to minutes.
                int value = TimeUtil.parseTimeToMinutes(mTimePicker.getHour() + ":" + mTimePicker.getMinute());
                // A zero duration is sent as TIMER_OFF and never as a count of 0.
                if (value == 0) {
                    BleConnectionManager.getInstance().sendMessage(CommandUtils.buildFrame(AppConfig.CMD_01, AppConfig.TIMER_OFF));
                } else {
                    BleConnectionManager.getInstance().sendMessage(CommandUtils.buildFrame(AppConfig.CMD_01, value));
                }
                // The screen closes after either frame is sent.
                finish();
                break;
        }
    }
}
