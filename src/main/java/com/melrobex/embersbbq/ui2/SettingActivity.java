/*
 * The settings screen: alert switches, temperature buffers, the grill's name and the Bluetooth
 * connection. Switch states and buffers are stored in SpUtils, and buffer changes are also copied
 * into AppConfig at once. The grill name is kept in PrefUtils and AppConfig and is broadcast on
 * EventBus when renamed. The Bluetooth row asks for permissions, then opens a popup that scans and
 * lists devices, and tapping one connects through BleConnectionManager. Connection results come
 * back as DeviceHolder events, which update the stored names, the name label and the connected
 * state. The state shared with the rest of the app lives in static fields on AppConfig,
 * GrillMonitor and BleConnectionManager.
 */
package com.melrobex.embersbbq.ui2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melrobex.embersbbq.R;
import com.melrobex.embersbbq.adapter.BluetoothRVAdapter;
import com.melrobex.embersbbq.app.App;
import com.melrobex.embersbbq.app.AppConfig;
import com.melrobex.embersbbq.base.BaseTitleActivity;
import com.melrobex.embersbbq.ble.BleDevice;
import com.melrobex.embersbbq.ble.DeviceRepository;
import com.melrobex.embersbbq.model.DeviceHolder;
import com.melrobex.embersbbq.model.GrillMonitor;
import com.melrobex.embersbbq.model.NameHolder;
import com.melrobex.embersbbq.utils.BleConnectionManager;
import com.melrobex.embersbbq.utils.LogUtils;
import com.melrobex.embersbbq.utils.SpUtils;
import com.melrobex.embersbbq.utils.prefs.PrefUtils;
import com.melrobex.embersbbq.view.dialog.ConfirmDialog;
import com.melrobex.embersbbq.view.dialog.InputNameDialog;
import com.melrobex.embersbbq.view.popup.BluetoothPopupWindow;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingActivity extends BaseTitleActivity {

    @BindView(R.id.iv_close2)
    ImageView mIvClose2;
    @BindView(R.id.tv_ble_name)
    TextView mTvBleName;
    @BindView(R.id.tv_grill_name)
    TextView mTvGrillName;
    @BindView(R.id.switch_grill_set_temperature_reached)
    @SuppressLint("UseSwitchCompatOrMaterialCode")
    Switch mSwitchGrillSetTemperatureReached;
    @BindView(R.id.switch_probe_et_temperature_reached)
    @SuppressLint("UseSwitchCompatOrMaterialCode")
    Switch mSwitchProbeEtTemperatureReached;
    @BindView(R.id.switch_grill_temperature_declining)
    @SuppressLint("UseSwitchCompatOrMaterialCode")
    Switch mSwitchGrillTemperatureDeclining;
    @BindView(R.id.switch_reconnect_after_disconnection)
    @SuppressLint("UseSwitchCompatOrMaterialCode")
    Switch mSwitchReconnectAfterDisconnection;
    @BindView(R.id.tv_grill_temp_buffer)
    TextView mTvGrillTempBuffer;
    @BindView(R.id.tv_meat_probe_temp_buffer)
    TextView mTvMeatProbeTempBuffer;
    @BindView(R.id.ll_setting)
    LinearLayout mLlSetting;
    /**
     * Built on first use and reused for every later rename.
     */
    private InputNameDialog nameDialog = null;
    /**
     * The popup and its views are rebuilt each time the popup is shown.
     */
    BluetoothPopupWindow bluetoothPopup;
    ImageView popupCloseView;
    TextView popupTitleView;
    RecyclerView popupRecyclerView;
    BluetoothRVAdapter bluetoothAdapter;
    /**
     * The same list backs the popup's adapter. Each scan clears it and fills it again.
     */
    List<BleDevice> devices = new ArrayList<>();

    /**
     * reconnectDialog is static so that dismissReconnectDialog can reach it without an instance.
     * It is built once.
     */
    static ConfirmDialog reconnectDialog, unusedDialog;

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_setting;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        useStatusBarColor = true;
        setToolbarBackVisibility(View.VISIBLE);
        setToolbarTitle("Settings");
        // Paired with the unregister call in onDestroy, so DeviceHolder events reach this screen
        // only while it exists.
        EventBus.getDefault().register(this);

        mTvGrillName.setText(PrefUtils.getString(AppConfig.GRILL_NAME_KEY, "My Gravity Grill"));

        // The two "reached" switches are stored as ints 1/0 with a default of on, while the other
        // two switches are booleans with a default of true. Reads and writes must keep the same
        // type for each key.
        mSwitchGrillSetTemperatureReached.setChecked(SpUtils.getInt(AppConfig.SET_TEMP_REACHED_KEY, 1) != 0);
        // Saving on click rather than on check change means the setChecked call above does not
        // write back the value it just read.
        mSwitchGrillSetTemperatureReached.setOnClickListener(this::onGrillReachedChanged);

        mSwitchProbeEtTemperatureReached.setChecked(SpUtils.getInt(AppConfig.PROBE_SET_TEMP_REACHED_KEY, 1) != 0);
        mSwitchProbeEtTemperatureReached.setOnClickListener(this::onProbeReachedChanged);

        mSwitchGrillTemperatureDeclining.setChecked(SpUtils.getBoolean(AppConfig.TEMP_DECLINING_KEY, true));
        mSwitchGrillTemperatureDeclining.setOnClickListener(this::onDecliningChanged);

        mSwitchReconnectAfterDisconnection.setChecked(SpUtils.getBoolean(AppConfig.RECONNECT_KEY, true));
        mSwitchReconnectAfterDisconnection.setOnClickListener(this::onReconnectChanged);

        // The defaults of 5 and 10 must match the defaults used when the buffers are reloaded in
        // onViewClicked.
        mTvGrillTempBuffer.setText(String.valueOf(SpUtils.getInt(AppConfig.BUFFER1_KEY, 5)));
        mTvMeatProbeTempBuffer.setText(String.valueOf(SpUtils.getInt(AppConfig.BUFFER2_KEY, 10)));

        // updateConnectionState takes whether the grill is disconnected, so the live state is
        // negated here.
        updateConnectionState(!BleConnectionManager.getInstance().getConnected());
        // This runs last, so the label shows the in-memory AppConfig.GRILL_NAME rather than the
        // preference read at the top.
        mTvGrillName.setText(AppConfig.GRILL_NAME);
    }

    @OnClick({R.id.iv_close2, R.id.ll_bluetooth, R.id.tv_grill_temp_buffer_cut, R.id.tv_grill_temp_buffer_add,
            R.id.tv_meat_probe_temp_buffer_cut, R.id.tv_meat_probe_temp_buffer_add, R.id.ll_grill_name,
            R.id.ll_grill_set_temperature_reached})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close2:
                // The close icon is only visible while connected, so it acts as the disconnect
                // button.
                disconnect();
                break;
            case R.id.ll_bluetooth:
                // The scan popup opens only after the permission request reports a grant.
                requestBluetoothPermission();
                break;
            case R.id.ll_grill_name:
                showNameDialog();
                break;
            case R.id.tv_grill_temp_buffer_cut:
                decreaseValue(mTvGrillTempBuffer);
                // Each buffer step follows the same order: adjust the label, clear the monitor's
                // flags, save the label's number, then reload it into AppConfig. For example, a
                // grill buffer of 5 becomes 6 and SET_TEMP_BUFFER becomes 6.
                GrillMonitor.resetSetTempFlag();
                SpUtils.putInt(AppConfig.BUFFER1_KEY, Integer.parseInt(mTvGrillTempBuffer.getText().toString()));
                AppConfig.SET_TEMP_BUFFER = SpUtils.getInt(AppConfig.BUFFER1_KEY, 5);
                break;
            case R.id.tv_grill_temp_buffer_add:
                increaseValue(mTvGrillTempBuffer);
                GrillMonitor.resetSetTempFlag();
                SpUtils.putInt(AppConfig.BUFFER1_KEY, Integer.parseInt(mTvGrillTempBuffer.getText().toString()));
                AppConfig.SET_TEMP_BUFFER = SpUtils.getInt(AppConfig.BUFFER1_KEY, 5);
                break;
            case R.id.tv_meat_probe_temp_buffer_cut:
                decreaseValue(mTvMeatProbeTempBuffer);
                // One buffer serves both probes, so both probes' flags are cleared.
                GrillMonitor.resetProbe1Flags();
                GrillMonitor.resetProbe2Flags();
                SpUtils.putInt(AppConfig.BUFFER2_KEY, Integer.parseInt(mTvMeatProbeTempBuffer.getText().toString()));
                AppConfig.PROBE_TEMP_BUFFER = SpUtils.getInt(AppConfig.BUFFER2_KEY, 10);
                break;
            case R.id.tv_meat_probe_temp_buffer_add:
                increaseValue(mTvMeatProbeTempBuffer);
                GrillMonitor.resetProbe1Flags();
                GrillMonitor.resetProbe2Flags();
                SpUtils.putInt(AppConfig.BUFFER2_KEY, Integer.parseInt(mTvMeatProbeTempBuffer.getText().toString()));
                AppConfig.PROBE_TEMP_BUFFER = SpUtils.getInt(AppConfig.BUFFER2_KEY, 10);
                break;
        }
    }

    /**
     * true shows "Disconnected" and hides the close icon. false shows "Connected" and reveals it.
     */
    public void updateConnectionState(boolean disconnected) {
        if (!disconnected) {
            mTvBleName.setText("Connected");
            mIvClose2.setVisibility(View.VISIBLE);
        } else {
            mTvBleName.setText("Disconnected");
            mIvClose2.setVisibility(View.GONE);
        }
        // The word over the icon shows and hides with it.
        ((View) mIvClose2.getParent()).setVisibility(mIvClose2.getVisibility());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothDeviceEvent(DeviceHolder deviceHolder) {
        // A holder with no device means the connection was lost.
        if (deviceHolder.device != null) {
            BluetoothDevice device = deviceHolder.device;
            LogUtils.logDebug("device:" + device.getName());
            // The assignment inside the call makes NAME_KEY the device address. The per-device
            // name is looked up under that address, falling back to the device's own name, and
            // later writes to NAME_KEY, such as a rename, also go under that address.
            AppConfig.CONNECTION_NAME = PrefUtils.getString(AppConfig.NAME_KEY = device.getAddress(), device.getName());
            AppConfig.GRILL_NAME = PrefUtils.getString(AppConfig.GRILL_NAME_KEY, device.getName());
            // The per-address name wins over the global grill name. Both are null for an unnamed
            // grill with no saved name, and then the global name is kept.
            if (AppConfig.CONNECTION_NAME != null && !AppConfig.CONNECTION_NAME.equals(AppConfig.GRILL_NAME)) {
                AppConfig.GRILL_NAME = AppConfig.CONNECTION_NAME;
            }
            // Both names are saved, and the current-connection key stores the address that
            // NAME_KEY now holds.
            PrefUtils.putString(AppConfig.NAME_KEY, AppConfig.CONNECTION_NAME);
            PrefUtils.putString(AppConfig.GRILL_NAME_KEY, AppConfig.GRILL_NAME);
            PrefUtils.putString(AppConfig.CURRENT_CONNECTION_KEY, AppConfig.NAME_KEY);
            mTvGrillName.setText(AppConfig.GRILL_NAME);
            // A successful connection closes the scan popup if it is open.
            if (bluetoothPopup != null && bluetoothPopup.isShowing()) {
                bluetoothPopup.dismiss();
            }
            updateConnectionState(false);
        } else {
            updateConnectionState(true);
        }
    }

    private void onGrillReachedChanged(View view) {
        // Stored as 1 for on and 0 for off, matching the read in initView.
        SpUtils.putInt(AppConfig.SET_TEMP_REACHED_KEY, mSwitchGrillSetTemperatureReached.isChecked() ? 1 : 0);
    }

    private void onProbeReachedChanged(View view) {
        SpUtils.putInt(AppConfig.PROBE_SET_TEMP_REACHED_KEY, mSwitchProbeEtTemperatureReached.isChecked() ? 1 : 0);
        // Toggling the probe alert also resets the stored reached markers of both probes to 0.
        SpUtils.putInt(AppConfig.PROBE2_SET_TEMP_REACHED_KEY, 0);
        SpUtils.putInt(AppConfig.PROBE1_SET_TEMP_REACHED_KEY, 0);
    }

    private void onDecliningChanged(View view) {
        SpUtils.putBoolean(AppConfig.TEMP_DECLINING_KEY, mSwitchGrillTemperatureDeclining.isChecked());
        // Toggling the decline alert discards the decline history kept by GrillMonitor.
        GrillMonitor.declineRecords.clear();
    }

    private void onReconnectChanged(View view) {
        SpUtils.putBoolean(AppConfig.RECONNECT_KEY, mSwitchReconnectAfterDisconnection.isChecked());
    }

    /**
     * The value is capped at 25. From 25, adding 1 gives 26, which is over the cap, so 25 is shown
     * again.
     */
    private void increaseValue(TextView tv) {
        int value = parseValue(tv) + 1;
        tv.setText(String.valueOf(value > 25 ? value - 1 : value));
    }

    /**
     * The value is floored at 0. From 0, subtracting 1 gives -1, so 0 is shown again.
     */
    private void decreaseValue(TextView tv) {
        int value = parseValue(tv) - 1;
        tv.setText(String.valueOf(value < 0 ? value + 1 : value));
    }

    /**
     * Empty text counts as 0. Non-numeric text makes parseInt throw.
     */
    private int parseValue(TextView tv) {
        int value = 0;
        if (!TextUtils.isEmpty(tv.getText().toString())) {
            value = Integer.parseInt(tv.getText().toString());
        }
        return value;
    }

    private void showNameDialog() {
        if (nameDialog == null) {
            nameDialog = new InputNameDialog(SettingActivity.this, "Name Your Grill", "", "", "", (isPositiveBtnPressed, bundle) -> onGrillNameResult(isPositiveBtnPressed, bundle));
        }
        nameDialog.show();
    }

    private void onGrillNameResult(boolean isPositiveBtnPressed, Bundle bundle) {
        if (isPositiveBtnPressed) {
            ToastUtils.show("Set successfully！");
            // The name comes from the dialog's bundle under NAME_KEY. If that entry is absent, the
            // current label is kept.
            mTvGrillName.setText(bundle.getString(AppConfig.NAME_KEY, mTvGrillName.getText().toString()));
            AppConfig.CONNECTION_NAME = mTvGrillName.getText().toString();
            AppConfig.GRILL_NAME = mTvGrillName.getText().toString();
            PrefUtils.putString(AppConfig.NAME_KEY, AppConfig.CONNECTION_NAME);
            PrefUtils.putString(AppConfig.GRILL_NAME_KEY, AppConfig.GRILL_NAME);
            // Other EventBus subscribers receive the new name through a NameHolder.
            EventBus.getDefault().post(new NameHolder(AppConfig.CONNECTION_NAME));
        } else {
            ToastUtils.show("cancel！");
        }
    }

    private void showBluetoothPopup() {
        // An open popup is closed before a new one replaces it.
        if (bluetoothPopup != null && bluetoothPopup.isShowing()) {
            bluetoothPopup.dismiss();
        }
        View popupView = LayoutInflater.from(this).inflate(R.layout.popu_recyclerview, null, false);
        initPopupViews(popupView);
        // true makes the popup focusable.
        bluetoothPopup = new BluetoothPopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Clipping is turned off so the popup can be placed beyond the screen edges.
        bluetoothPopup.setClippingEnabled(false);
        bluetoothPopup.setAnimationStyle(R.style.PopupWindowAnimation);
        bluetoothPopup.showAtLocation(mLlSetting, Gravity.CENTER, 0, 0);
        // Touches outside do not close the popup. It closes through its close icon, or when a
        // connection succeeds.
        bluetoothPopup.setDismissOnTouchOutside(false);
        dimBackgroundOnPopup();
        // The scan starts only after initPopupViews has created bluetoothAdapter, which startScan
        // notifies straight away.
        startScan();
    }

    private void disconnect() {
        // With no live connection, nothing is disconnected and a failure toast is shown.
        if (!BleConnectionManager.getInstance().getConnected()) {
            ToastUtils.show("failure！");
        } else {
            BleConnectionManager.getInstance().disconnect();
            updateConnectionState(true);
        }
    }

    private void showReconnectDialog() {
        if (reconnectDialog == null) {
            // Retry reconnects to the last chosen device with the manager's shared gattCallback.
            // If no device was ever chosen, a failure toast is shown instead.
            reconnectDialog = new ConfirmDialog(SettingActivity.this, "Reconnect", "Connection Lost. Do you want to retry?", "Cancel", "Retry", (isPositiveBtnPressed, bundle) -> {
                if (isPositiveBtnPressed) {
                    if (BleConnectionManager.device != null) {
                        BleConnectionManager.getInstance().connectToDevice(App.appContext, BleConnectionManager.device, BleConnectionManager.getInstance().gattCallback);
                    } else {
                        ToastUtils.show("failure！");
                    }
                }
            });
            reconnectDialog.setCanceledOnTouchOutside(false);
        }
        reconnectDialog.show();
    }

    /**
     * Static, so other code can close the dialog without holding this activity.
     */
    public static void dismissReconnectDialog() {
        if (reconnectDialog != null) {
            reconnectDialog.dismiss();
        }
    }

    private void startScan() {
        // Old results are cleared from the list before a new scan adds to it.
        devices.clear();
        bluetoothAdapter.notifyDataSetChanged();
        DeviceRepository.INSTANCE.scanDevices(device -> addDevice(device));
    }

    private Unit addDevice(BleDevice device) {
        // Devices already in the list are skipped by equality, and only a new row is inserted at
        // the end.
        if (!devices.contains(device)) {
            devices.add(device);
            bluetoothAdapter.notifyItemInserted(devices.size() - 1);
        }
        return null;
    }

    private void initPopupViews(View popupView) {
        // With a null view, the previous popup fields and adapter are left in place.
        if (popupView == null) {
            return;
        }
        popupCloseView = popupView.findViewById(R.id.iv_close);
        popupTitleView = popupView.findViewById(R.id.tv_title);
        popupRecyclerView = popupView.findViewById(R.id.recyclerview);
        popupTitleView.setText("Bluetooth list");
        popupRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        bluetoothAdapter = new BluetoothRVAdapter(devices);
        popupRecyclerView.setAdapter(bluetoothAdapter);
        popupCloseView.setOnClickListener(view -> onPopupCloseClicked(view));

        // Tapping a child view in a row connects to the device at that position.
        bluetoothAdapter.setOnItemChildClickListener((adapter, view, position) -> onBluetoothItemClick(adapter, view, position));
        popupRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    private void onPopupCloseClicked(View view) {
        bluetoothPopup.dismiss();
        // Closing the popup also stops the running scan.
        DeviceRepository.INSTANCE.stopScan();
    }

    private void onBluetoothItemClick(BaseQuickAdapter adapter, View view, int position) {
        connectDevice(position);
    }

    private void connectDevice(int position) {
        // The chosen device is kept in a static field, which the reconnect dialog reuses for
        // Retry.
        BleConnectionManager.device = devices.get(position);
        BleConnectionManager.getInstance().connectToDevice(App.appContext, BleConnectionManager.device, BleConnectionManager.getInstance().gattCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here ends event delivery begun in initView.
        EventBus.getDefault().unregister(this);
    }

    @TargetApi(23)
    public void requestBluetoothPermission() {
        OnPermissionCallback mOnPermissionCallback = new OnPermissionCallback() {

            @Override
            public void onDenied(List<String> permissions, boolean all) {
                // When all is true, the user is sent to the permission settings page. Otherwise
                // the request is simply made again, and it repeats until permission is granted or
                // that branch is reached.
                if (all) {
                    ToastUtils.show("Authorization is permanently denied, please manually grant permissions");
                    XXPermissions.startPermissionActivity(SettingActivity.this, permissions);
                } else {
                    ToastUtils.show("Please allow all permissions");
                    requestBluetoothPermission();
                }
            }

            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // The popup opens on any grant callback, whether or not every permission was
                // granted.
                showBluetoothPopup();
            }
        };
        XXPermissions permitrequest = XXPermissions.with(this);
        // The Bluetooth group, notification-policy access and the storage group are asked for in
        // one request.
        permitrequest.permission(Permission.Group.BLUETOOTH);
        permitrequest.permission(Manifest.permission.ACCESS_NOTIFICATION_POLICY).permission(Permission.Group.STORAGE).request(mOnPermissionCallback);
    }

    private void dimBackgroundOnPopup() {
        // The window is faded to 40% while the popup is open.
        setWindowAlpha(0.4F);
        // Restoring on dismiss means every way of closing the popup undoes the fade.
        bluetoothPopup.setOnDismissListener(this::restoreWindowAlpha);
    }

    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
        // The dim flag is added on every call, including the restore. The restore only sets the
        // alpha back to 1.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    private void restoreWindowAlpha() {
        setWindowAlpha(1.0F);
    }
}
