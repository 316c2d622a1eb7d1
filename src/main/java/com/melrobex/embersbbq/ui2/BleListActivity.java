/*
 * Lists Bluetooth devices for the user to pick. It first runs a chain of permission requests: fine
 * location, asked after an explanatory dialog, then storage. After that it reads saved devices
 * from the GreenDao store and starts a scan. Each newly scanned device rebuilds the shown list as
 * all scanned devices followed by the saved ones not already present. Tapping a row's item view
 * passes that device to BleConnectionManager with its shared gatt callback.
 */
package com.melrobex.embersbbq.ui2;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.melrobex.embersbbq.R;
import com.melrobex.embersbbq.adapter.BleRVAdapter;
import com.melrobex.embersbbq.base.BaseActivity;
import com.melrobex.embersbbq.ble.DeviceRepository;
import com.melrobex.embersbbq.ble.BleDevice;
import com.melrobex.embersbbq.greendao.CachedDevice;
import com.melrobex.embersbbq.greendao.GreenDaoManager;
import com.melrobex.embersbbq.utils.BleConnectionManager;
import com.melrobex.embersbbq.utils.LogUtils;
import com.melrobex.embersbbq.utils.permission.PermissionCallback;
import com.melrobex.embersbbq.utils.permission.PermissionRequester;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * description: Ble选择界面
 */
public class BleListActivity extends BaseActivity {

    /**
     * Assigned by BleListActivity_ViewBinding, which is why this field and mTvNull are
     * package-private.
     */
    @BindView(R.id.id_rv)
    RecyclerView mRecyclerView;

    @BindView(R.id.tv_null)
    TextView mTvNull;

    private BleRVAdapter bleRVAdapter;
    /**
     * Backs the adapter rows and is read by position on click, so its order must match what is
     * shown; it is only ever changed in place.
     */
    private List<BleDevice> bleDevices = new ArrayList<>();
    /**
     * Every distinct device the current scan has reported, in arrival order; kept apart so the
     * saved devices can be appended again after each rebuild without piling up. Cleared by
     * loadDevices.
     */
    private List<BleDevice> scannedDevices = new ArrayList<>();

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_ble_rv;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        viewFlag = true;
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        bleRVAdapter = new BleRVAdapter(bleDevices);
        mRecyclerView.setAdapter(bleRVAdapter);
        //二级菜单按钮监听
        bleRVAdapter.setOnItemChildClickListener((baseQuickAdapter, view, position) ->
                onItemChildClick(baseQuickAdapter, view, position));

        // Location is the first link of the chain. The dialog cannot be dismissed, so its OK
        // button is the only way on to the system prompt.
        if(ContextCompat.checkSelfPermission(BleListActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED)
        {
            showPermissionDialog(Manifest.permission.ACCESS_FINE_LOCATION,
                    "This app collects location data via bluetooth to enable remote connection to your grill even when the app is closed or not in use.",
                    locationRequestCode);
        } else {
            // Permissions already granted; initialize Bluetooth setup
            requestStoragePermissions();
        }
    }

    /**
     * Both codes are matched in onRequestPermissionsResult to pick the next step of the chain.
     */
    int locationRequestCode = 100;
    int storageRequestCode = 200;
    /**
     * Second link of the chain: only READ_EXTERNAL_STORAGE is checked, but three permissions are
     * asked. When it is already held, the scan starts at once.
     */
    private void requestStoragePermissions() {
        if(ContextCompat.checkSelfPermission(BleListActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)
        {
            // The order of this array matters: onRequestPermissionsResult continues on result 0
            // and reports result 1.
            ActivityCompat.requestPermissions(BleListActivity.this, new String[]{ Manifest.permission.ACCESS_NOTIFICATION_POLICY, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE }, storageRequestCode);
        } else {
            // Permissions already granted; initialize Bluetooth setup
            loadDevices();
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions,
                                           @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so that requests made through PermissionRequester, as in checkPermissions,
        // also receive their results.
        PermissionRequester.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The chain goes on when the first result is granted. For the storage request that is
        // ACCESS_NOTIFICATION_POLICY, granted without asking, so the scan starts whatever the
        // storage answer (Android 13 and up refuse storage unasked); the toast reports
        // READ_EXTERNAL_STORAGE, the second result.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        // Index of the result the toast reports. Example: a storage request answered [granted,
        // denied, denied] gives granted true and answer 1, so the toast says "File permission
        // refused" while the scan still starts. A location request answered [denied] says
        // "Location permission refused" and stops the chain.
        int answer = requestCode == storageRequestCode ? 1 : 0;
        String messageString = grantResults.length > answer && grantResults[answer] == PackageManager.PERMISSION_GRANTED ? "granted" : "refused";
        // Any code other than the location one is labelled "File", including codes from
        // PermissionRequester.
        String permissionType = requestCode == locationRequestCode ? "Location" : "File";
        Toast.makeText(BleListActivity.this, permissionType + " permission " + messageString, Toast.LENGTH_SHORT).show();

        // On refusal the chain ends here, and no scan runs until initView starts it again.
        if (granted) {
            // Permissions granted; initialize Bluetooth setup
            if (requestCode == locationRequestCode) requestStoragePermissions();
            else if (requestCode ==  storageRequestCode) loadDevices();
        }
    }

    /**
     * Not cancelable, so the user must press OK, which asks for the given permission under the
     * given code and leads back to onRequestPermissionsResult.
     */
    private void showPermissionDialog(String type, String message, int code){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setTitle("Permission Required");
        builder.setCancelable(false);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityCompat.requestPermissions(BleListActivity.this, new String[]{type}, code);
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Both callbacks only log; neither continues the location/storage/scan chain.
     */
    public void checkPermissions() {
        PermissionRequester.getInstance().request(this, new PermissionCallback() {
            @Override
            public void onGranted() {
                LogUtils.logDebug("onGranted");
            }

            @Override
            public void onDenied(String permission) {
                LogUtils.logDebug("onDenied:permission::" + permission);
            }
        });

    }

    /**
     * Position i indexes bleDevices, so it may name a scanned device or one rebuilt from the saved
     * list; either is passed on unchanged.
     */
    private void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        if (view.getId() == R.id.item) {
            BleDevice selectedDevice = bleDevices.get(i);
            BleConnectionManager.getInstance().connectToDevice(this, selectedDevice, BleConnectionManager.getInstance().gattCallback);
        }
    }

    /**
     * Declared to return Unit so the lambda in loadDevices fits the Kotlin callback that
     * scanDevices takes; the value returned is null.
     */
    private Unit onDeviceFound(List cachedDevices, BleDevice device) {
        // A device reported again, equal under BleDevice.equals, changes nothing and triggers no
        // refresh. Example: scanned [A] with saved [A', C], where A' equals A, shows [A, C].
        if(!scannedDevices.contains(device)){
            scannedDevices.add(device);
            bleDevices.clear();
            bleDevices.addAll(scannedDevices);
            addDevicesToList(cachedDevices);
            if(bleRVAdapter!=null){
                bleRVAdapter.notifyDataSetChanged();
                if(bleDevices!=null&&bleDevices.size()>=1){
                    mTvNull.setVisibility(View.GONE);
                }else{
                    mTvNull.setVisibility(View.VISIBLE);
                }
            }
        }
        return null;
    }

    /**
     * The saved list is read once here and captured by the scan callback. Saved devices appear
     * only after the first scan result arrives, and records saved later are not merged until this
     * runs again.
     */
    private void loadDevices() {
        bleDevices.clear();
        scannedDevices.clear();
        List cachedDevices = GreenDaoManager.getInstance().loadAllDevices();
        if(bleRVAdapter!=null){
            bleRVAdapter.notifyDataSetChanged();
        }
        DeviceRepository.INSTANCE.scanDevices(device -> onDeviceFound(cachedDevices, device));
    }

    /**
     * Wraps each saved record in a BleDevice whose first two arguments are null and appends the
     * ones not already in the list. The raw List from loadDevices arrives here unchecked as
     * CachedDevice.
     */
    private void addDevicesToList(List<CachedDevice> cachedDevices) {
        for (int i=0; i < cachedDevices.size(); i++){
            BleDevice scanDevice = new BleDevice(null, null, cachedDevices.get(i));
            if (!bleDevices.contains(scanDevice))
                bleDevices.add(scanDevice);
        }
    }
}
