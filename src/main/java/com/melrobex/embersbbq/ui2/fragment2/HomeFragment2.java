/*
 * Shows live grill readings on the home screen and turns taps into navigation or a power command.
 * EventBus delivers events on the main thread. A DeviceHolder reconciles and stores the grill
 * name, while a ToggleState with enabled false, or a DeviceHolder with no device, resets the
 * screen through showDisconnected. A NameHolder renames the grill, and each GrillMonitor refreshes
 * the temperature, timer, error and power views. Taps on set points open SetTempActivity2 or
 * SetTimeActivity2 with the shown text, and the power button checks the connection flags and
 * GrillMonitor.modeFlag to choose a dialog. Subscription starts in initData and ends in
 * onDestroyView.
 */
package com.melrobex.embersbbq.ui2.fragment2;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.melrobex.embersbbq.R;
import com.melrobex.embersbbq.app.AppConfig;
import com.melrobex.embersbbq.base.BaseFragment;
import com.melrobex.embersbbq.greendao.CachedDevice;
import com.melrobex.embersbbq.greendao.GreenDaoManager;
import com.melrobex.embersbbq.model.DeviceHolder;
import com.melrobex.embersbbq.model.GrillMonitor;
import com.melrobex.embersbbq.model.NameHolder;
import com.melrobex.embersbbq.model.ToggleState;
import com.melrobex.embersbbq.tcp.TcpClient;
import com.melrobex.embersbbq.ui2.SetTempActivity2;
import com.melrobex.embersbbq.ui2.SetTimeActivity2;
import com.melrobex.embersbbq.utils.BleConnectionManager;
import com.melrobex.embersbbq.utils.CommandUtils;
import com.melrobex.embersbbq.utils.LogUtils;
import com.melrobex.embersbbq.utils.TimeUtil;
import com.melrobex.embersbbq.utils.UnitConverter;
import com.melrobex.embersbbq.utils.prefs.PrefUtils;
import com.melrobex.embersbbq.view.dialog.ConfirmDialog;
import com.melrobex.embersbbq.view.dialog.MessageDialog;
import com.hjq.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment2 extends BaseFragment {
    @BindView(R.id.tv_home)
    TextView mTvHome;
    @BindView(R.id.iv_name_red_or_green)
    ImageView mIvNameRedOrGreen;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.ll_name)
    LinearLayout mLlName;
    @BindView(R.id.tv_current_temp)
    TextView mTvCurrentTemp;
    @BindView(R.id.tv_set_temp)
    TextView mTvSetTemp;
    @BindView(R.id.ll_current_temp)
    LinearLayout mLlCurrentTemp;
    @BindView(R.id.tv_set_time_current)
    TextView mTvSetTimeCurrent;
    @BindView(R.id.tv_set_time)  //set time
    TextView mTvSetTime;
    @BindView(R.id.iv_set_temp1)
    ImageView mIvSetTemp1;
    @BindView(R.id.tv_set_temp1_current)
    TextView mTvSetTemp1Current;
    @BindView(R.id.tv_set_temp1)
    TextView mTvSetTemp1;
    @BindView(R.id.iv_set_temp2)
    ImageView mIvSetTemp2;
    @BindView(R.id.tv_set_temp2_current)
    TextView mTvSetTemp2Current;
    @BindView(R.id.tv_set_temp2)
    TextView mTvSetTemp2;
    @BindView(R.id.tv_close)
    TextView mTvClose;
    /**
     * The last set temperature converted from a GrillMonitor event, stored without the unit
     * suffix. It is public and static, so it outlives this fragment and other classes can read it.
     * It stays "" until an event carries a set temperature.
     */
    public static String lastSetTemp = "";

    /**
     * Only the latest message dialog is kept. Each showCommandUnavailableDialog call replaces it,
     * so an earlier dialog can no longer be reached through this field.
     */
    MessageDialog commandDialog = null;

    /**
     * Closes the stored dialog only when the choice is true and the dialog is still showing. A
     * false choice or a null field leaves everything as it is.
     */
    private void dismissCommandDialog(boolean isChoose, Bundle bundle) {
        if (isChoose) {
            if (commandDialog != null && commandDialog.isShowing()) {
                commandDialog.dismiss();
            }
        }
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The fragment stays subscribed until onDestroyView unregisters it. EventBus throws if the
        // same object registers twice while already subscribed.
        EventBus.getDefault().register(this);
    }

    @Override
    public View inflateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_home2, container, false);
    }


    /**
     * Resets the screen to its disconnected look: a red dot and the placeholder plus unit in all
     * six temperature views. Both probe buttons become unclickable, both times show dashes, and
     * the power icon shows off. Any later GrillMonitor event overwrites these values.
     */
    public void showDisconnected() {
        // disconnected display.
        mTvName.setText(getString(R.string.disconnected));
        mIvNameRedOrGreen.setBackground(getResources().getDrawable(R.drawable.shape_red_dot));
        String value = AppConfig.EMPTY_VALUE + UnitConverter.getUnitSuffix();
        mTvCurrentTemp.setText(value);
        mTvSetTemp.setText(value);
        mTvSetTemp1Current.setText(value);
        mIvSetTemp1.setClickable(false);
        mTvSetTemp1.setText(value);
        mTvSetTemp2Current.setText(value);
        mIvSetTemp2.setClickable(false);
        mTvSetTemp2.setText(value);
        resetTimeDisplay();
        mTvClose.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.ic_off), null, null);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothDeviceEvent(DeviceHolder holder) {
        // A null device is treated as a disconnect and routed to showDisconnected.
        BluetoothDevice device = holder.device;
        if (device != null) {
            LogUtils.logDebug("device:" + device.getName());
            // The device address becomes the preference key for its saved name. Each getString
            // falls back to the device's own reported name when nothing is stored.
            AppConfig.NAME_KEY = device.getAddress();
            AppConfig.CONNECTION_NAME = PrefUtils.getString(AppConfig.NAME_KEY, device.getName());
            AppConfig.GRILL_NAME = PrefUtils.getString(AppConfig.GRILL_NAME_KEY, device.getName());
            // The name stored under the address wins. For example, if the address key holds
            // "Patio" and GRILL_NAME_KEY holds "Grill A", both become "Patio" and are written
            // back, so the two keys agree. An unnamed grill with no name saved under its address
            // keeps the grill name.
            if (AppConfig.CONNECTION_NAME != null && !AppConfig.CONNECTION_NAME.equals(AppConfig.GRILL_NAME)) {
                AppConfig.GRILL_NAME = AppConfig.CONNECTION_NAME;
            }
            // Both names and the address of the current connection are written back, so the next
            // connection to the same address starts from the reconciled name.
            PrefUtils.putString(AppConfig.NAME_KEY, AppConfig.CONNECTION_NAME);
            PrefUtils.putString(AppConfig.GRILL_NAME_KEY, AppConfig.GRILL_NAME);
            PrefUtils.putString(AppConfig.CURRENT_CONNECTION_KEY, AppConfig.NAME_KEY);
            mTvName.setText(AppConfig.GRILL_NAME);
            mIvNameRedOrGreen.setBackground(getResources().getDrawable(R.drawable.shape_green_dot));
            // The local cache keeps the device's own name and the chosen display name side by side
            // under its address.
            CachedDevice cachedDevice = new CachedDevice();
            cachedDevice.mAddress = device.getAddress();
            cachedDevice.mName = device.getName();
            cachedDevice.mNewName = AppConfig.GRILL_NAME;
            GreenDaoManager.getInstance().saveBleBean(cachedDevice);
        } else {
            showDisconnected();
        }
    }


    /**
     * The listed ids match the click listeners set by HomeFragment2_ViewBinding. The switch
     * dispatches on the tapped view's id.
     */
    @OnClick({R.id.iv_set_temp1, R.id.iv_set_temp2, R.id.ll_current_temp, R.id.tv_close, R.id.tv_set_time_current})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_set_temp1: {
                //used to set temperature,key==1
                Intent mIntent = new Intent(getActivity(), SetTempActivity2.class);
                // KEY tells SetTempActivity2 which set point to edit: 1 for probe one, 2 for probe
                // two, and 0 for the value shown in mTvSetTemp.
                mIntent.putExtra(AppConfig.KEY, 1);
                //remove unit (F or C), keeping the degree sign.
                String temperature1 = mTvSetTemp1.getText().toString().replace(AppConfig.UNIT_F, "").replace("C", "");
                mIntent.putExtra(AppConfig.TEMPERATURE_LABEL, temperature1);
                startActivity(mIntent);
            }
            break;
            case R.id.iv_set_temp2: {
                Intent mIntent = new Intent(getActivity(), SetTempActivity2.class);
                String temperature2 = mTvSetTemp2.getText().toString().replace(AppConfig.UNIT_F, "").replace("C", "");
                mIntent.putExtra(AppConfig.TEMPERATURE_LABEL, temperature2);
                mIntent.putExtra(AppConfig.KEY, 2);
                startActivity(mIntent);
            }
            break;
            case R.id.ll_current_temp: {
                Intent mIntent = new Intent(getActivity(), SetTempActivity2.class);
                mIntent.putExtra(AppConfig.KEY, 0);
                String temperature = mTvSetTemp.getText().toString().replace(AppConfig.UNIT_F, "").replace("C", "");
                mIntent.putExtra(AppConfig.TEMPERATURE_LABEL, temperature);
                startActivity(mIntent);
            }
            break;
            case R.id.tv_set_time_current: {
                //click time setting interface.
                Intent mIntent = new Intent(getActivity(), SetTimeActivity2.class);
                // The timer is passed as the shown text, which is "--:--" while no timer is set.
                mIntent.putExtra(AppConfig.KEY, mTvSetTime.getText().toString());
                startActivity(mIntent);
            }
            break;
            case R.id.tv_close: {
                //shutdown button.
                handlePowerClick();
                break;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here stops events from writing to the bound views after the fragment's
        // view is gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * capture bluetooth switch events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBle(ToggleState event) {
        // Only the disabled state is handled. Re-enabling changes nothing until a DeviceHolder or
        // GrillMonitor event arrives.
        if (!event.enabled) {
            // disconnected，display A red dot，show “disconnect” .
            showDisconnected();
        }
    }

    /**
     * Reception of the name page set ——> transfer modification Names
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusBean(NameHolder holder) {
        // A null holder or an empty name turns the dot red but keeps the previous name text.
        if (holder != null && !TextUtils.isEmpty(holder.name)) {
            mTvName.setText(holder.name);
            mIvNameRedOrGreen.setBackground(getResources().getDrawable(R.drawable.shape_green_dot));
        } else {
            mIvNameRedOrGreen.setBackground(getResources().getDrawable(R.drawable.shape_red_dot));
        }
    }

    /**
     * interactive data capture
     */
    @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GrillMonitor event) {
        //set current temperature to none.
        String zeroValue = AppConfig.EMPTY_VALUE + UnitConverter.getUnitSuffix();
        //current temperature
        if (!TextUtils.isEmpty(event.getCurrentTemp())) {
            // Each reading follows the same pattern. A non-empty field is converted by
            // CommandUtils.toDecimalString and shown with the unit suffix, while an empty one
            // shows the placeholder.
            String decimalString = CommandUtils.toDecimalString(event.getCurrentTemp());
            mTvCurrentTemp.setText(decimalString + UnitConverter.getUnitSuffix());

        } else {
            mTvCurrentTemp.setText(zeroValue);
        }
        //set temperature
        if (!TextUtils.isEmpty(event.getSetTemp())) {
            String decimalString = CommandUtils.toDecimalString(event.getSetTemp());
            // Kept without the unit so other classes can reuse the numeric text. It keeps its old
            // value when an event has no set temperature.
            lastSetTemp = decimalString;
            mTvSetTemp.setText(decimalString + UnitConverter.getUnitSuffix());
        } else {
            mTvSetTemp.setText(zeroValue);
        }
        //meat probe 1 current temperature
        if (!TextUtils.isEmpty(event.getProbe1Temp())) {
            // probe1Value keeps the last non-empty reading; an event without this field leaves it
            // unchanged.
            probe1Value = CommandUtils.toDecimalString(event.getProbe1Temp());
            //add uint for temperature 1.
            mTvSetTemp1Current.setText(probe1Value + UnitConverter.getUnitSuffix());
            // The probe button is clickable only while the field is present and its converted text
            // is not exactly "0". For example, "0" disables it and "145" enables it.
            if ("0".equals(probe1Value)) {
                mIvSetTemp1.setClickable(false);
            } else {
                mIvSetTemp1.setClickable(true);
            }
        } else {
            mTvSetTemp1Current.setText(zeroValue);
            mIvSetTemp1.setClickable(false);
        }
        //meat probe 1 set temperature
        if (!TextUtils.isEmpty(event.getProbe1SetTemp())) {
            String probe1SetTemp = CommandUtils.toDecimalString(event.getProbe1SetTemp());
            mTvSetTemp1.setText(probe1SetTemp + UnitConverter.getUnitSuffix());
        } else {
            mTvSetTemp1.setText(zeroValue);
        }
        //meat probe 2 current temperature
        if (!TextUtils.isEmpty(event.getProbe2Temp())) {
            probe2Value = CommandUtils.toDecimalString(event.getProbe2Temp());
            mTvSetTemp2Current.setText(probe2Value + UnitConverter.getUnitSuffix());
            if ("0".equals(probe2Value)) {
                mIvSetTemp2.setClickable(false);
            } else {
                mIvSetTemp2.setClickable(true);
            }
        } else {
            mTvSetTemp2Current.setText(zeroValue);
            mIvSetTemp2.setClickable(false);
        }
        //set temperature 2
        if (!TextUtils.isEmpty(event.getProbe2SetTemp())) {
            String probe2SetTemp = CommandUtils.toDecimalString(event.getProbe2SetTemp());
            mTvSetTemp2.setText(probe2SetTemp + UnitConverter.getUnitSuffix());
        } else {
            mTvSetTemp2.setText(zeroValue);
        }

        //set time
        if (!TextUtils.isEmpty(event.getTimerDisplay())) {
            // VALUE_1000 in either timer field is treated as no timer and clears both time views
            // to dashes.
            if (GrillMonitor.VALUE_1000.equals(event.getTimerDisplay())) {
                resetTimeDisplay();
            } else {
                // Integer.parseInt throws NumberFormatException if the converted text is not a
                // plain integer, and the exception is not caught in this handler.
                mTvSetTime.setText(TimeUtil.formatMinutes(Integer.parseInt(CommandUtils.toDecimalString(event.getTimerDisplay()))));
            }
        }
        // current time
        if (!TextUtils.isEmpty(event.getTimerValue())) {
            // This block runs after the set-time block. A VALUE_1000 or empty current timer
            // therefore also wipes a set time just written above, while an empty set-time field
            // alone leaves mTvSetTime as it was.
            if (GrillMonitor.VALUE_1000.equals(event.getTimerValue())) {
                resetTimeDisplay();
            } else {
                mTvSetTimeCurrent.setText(TimeUtil.formatMinutes(Integer.parseInt(CommandUtils.toDecimalString(event.getTimerValue()))));
            }
        } else {
            resetTimeDisplay();
        }

        //status byte.
        //error code text.
        switch (GrillMonitor.stateByte1) {
            // This switch runs after the temperature blocks, so an error code replaces the current
            // temperature just written. Other values of stateByte1 leave the reading shown.
            case 4:
                mTvCurrentTemp.setText("ErH");
                break;
            case 2:
                mTvCurrentTemp.setText("ErP");
                break;
            default:
                break;
        }
        //power switch drawable.
        switch (GrillMonitor.modeFlag) {
            // modeFlag 0 and 1 set both the power icon and the dot. Any other value leaves both as
            // they were, including a green dot set by a DeviceHolder or NameHolder event.
            case 0:
                mTvClose.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.ic_off), null, null);
                mIvNameRedOrGreen.setBackground(getResources().getDrawable(R.drawable.shape_yellow_dot));
                break;
            case 1:
                mTvClose.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.ic_on), null, null);
                mIvNameRedOrGreen.setBackground(getResources().getDrawable(R.drawable.shape_green_dot));
                break;
        }
    }

    public void resetTimeDisplay() {
        //default value.
        mTvSetTimeCurrent.setText("--:--");
        mTvSetTime.setText("--:--");
    }

    /**
     * The last converted readings of the two probes, written by onMessageEvent. Each is null until
     * the first event that carries that probe's field.
     */
    String probe1Value;
    String probe2Value;

    public void handlePowerClick() {
        //if not connected
        if (!BleConnectionManager.getInstance().getConnected() && !TcpClient.connected) {
            //not connected,show text
            ToastUtils.show("No connection！");
            return;
        }
        // connection status: on and off ,show popup。
        if (GrillMonitor.modeFlag == 1) {

            //show close dialog
            showShutDownDialog();
        } else {
            //enter to show dialog
            showCommandUnavailableDialog();
        }
    }

    public void showShutDownDialog() {
        // Nothing is sent unless the user confirms. The string from CommandUtils.selectSegments is
        // stored in the static GrillMonitor.statusString, then framed with CMD_04 and sent through
        // BleConnectionManager.
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), "Shut Down Grill",
                "Do you want to shut down your grill?", "", "OK", (isChoose, bundle) -> {
            if (isChoose) {
                //send the close instruction.
                GrillMonitor.statusString = CommandUtils.selectSegments(0, "0");
                //to send the command
                BleConnectionManager.getInstance().sendMessage(CommandUtils.buildFrameParsed(AppConfig.CMD_04, GrillMonitor.statusString));
            }
        });

        confirmDialog.show();
    }

    public void showCommandUnavailableDialog() {
        // The dialog is assigned to commandDialog before show, so the callback's
        // dismissCommandDialog can find it.
        commandDialog = new MessageDialog(getActivity(), "Command not available on the app",
                "For your safety, \n the grill must be turned on using the switch on the panel.", "OK",
                (isChoose, bundle) -> {
                    dismissCommandDialog(isChoose, bundle);
                });
        commandDialog.show();

    }


}
