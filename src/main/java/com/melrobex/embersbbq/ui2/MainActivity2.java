/*
 * Main screen: a four-tab bottom bar over a pager that cannot be swiped. Startup is a permission
 * chain. On API 33+, onCreate asks for notification permission, and whatever the answer it
 * continues to initBluetooth. Once the Bluetooth permissions are held, onBluetoothReady sets up
 * the adapter, builds the tabs and pages, watches adapter state, starts DaemonService, and either
 * reconnects to the remembered device or hands over to BleListActivity. While registered with
 * EventBus, ToggleState events reconnect or mark the link lost.
 */
package com.melrobex.embersbbq.ui2;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrobex.embersbbq.R;
import com.melrobex.embersbbq.app.App;
import com.melrobex.embersbbq.broadcast.BluetoothStateBroadcastReceiver;
import com.melrobex.embersbbq.model.ToggleState;
import com.melrobex.embersbbq.services.DaemonService;
import com.melrobex.embersbbq.tcp.TcpClient;
import com.melrobex.embersbbq.ui2.fragment2.HomeFragment2;
import com.melrobex.embersbbq.ui2.fragment2.SessionFragment2;
import com.melrobex.embersbbq.ui2.fragment2.SupportFragment;
import com.melrobex.embersbbq.ui2.fragment2.TempsFragment;
import com.melrobex.embersbbq.utils.BleConnectionManager;
import com.melrobex.embersbbq.utils.LogUtils;
import com.melrobex.embersbbq.utils.NotificationUtils;
import com.melrobex.embersbbq.utils.DeviceUtils;
import com.melrobex.embersbbq.utils.StatusBarUtils;
import com.melrobex.embersbbq.view.NoScrollViewPager;
import com.melrobex.embersbbq.view.bottmView.MainBottomTabGroupView;
import com.melrobex.embersbbq.view.bottmView.TabItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class MainActivity2 extends AppCompatActivity {
    /**
     * Read in initViews; the value is a Tab number from 0 to 3 and defaults to HOME.
     */
    public final static String EXTRA_TAB_INDEX = "tab_index";
    /**
     * instance is set only once Bluetooth is ready. activeInstance is set in onCreate; both are
     * cleared in onDestroy.
     */
    public static MainActivity2 instance;
    public static MainActivity2 activeInstance;

    @BindView(R.id.tg_bottom_tabs)
    MainBottomTabGroupView tabGroupView;
    @BindView(R.id.vp_main_container)
    NoScrollViewPager vpFragmentContainer;

    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Stays null until onBluetoothReady registers it, which lets onDestroy tell whether there is
     * anything to unregister.
     */
    BluetoothStateBroadcastReceiver bluetoothReceiver = null;
    public boolean initialized = false;

    //图标
    private int tabIcons[] = {R.drawable.main_tab_one_select, R.drawable.main_tab_two_select,
            R.drawable.main_tab_three_select, R.drawable.main_tab_four_select};

    /**
     * Page position equals Tab value, so fragments must be added in Tab order.
     */
    private List<Fragment> fragments = new ArrayList<>();

    //按下返回键的时间
    private long lastBackPressTime = 0;

    //GPS请求码
    private int gpsRequestCode = 10;

    //Navbar tabs
    public enum Tab {
        /**
         * Each value is also the index into tabIcons, into R.array.tab_names and into the pager's
         * pages.
         */
        HOME(0), TEMPS(1), SESSION(2), SUPPORT(3);
        private int value;

        Tab(int value) {
            this.value = value;
        }
        /**
         * Linear search; any number outside 0 to 3 yields null.
         */
        public static Tab getType(int pType) {
            for (Tab t:  Tab.values()) {
                if (pType == t.getValue()) {
                    return t;
                }
            }
            return null;
        }
        public int getValue() {
            return value;
        }
    }

    /**
     * Only the GPS provider counts; network location being on does not.
     */
    private boolean isGpsEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Sets the notification answer apart from the Bluetooth request code 2 in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_POST_NOTIFICATIONS = 1001;
    /**
     * 初始化蓝牙适配器
     */
    private void initBluetooth() throws Exception {
        // Any failure is rethrown as a checked Exception that carries only the original message,
        // and callers wrap it again in a RuntimeException.
        try {
            // API 31+ needs the runtime permissions BLUETOOTH_SCAN and BLUETOOTH_CONNECT. Older
            // levels check the install-time BLUETOOTH and BLUETOOTH_ADMIN.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED ) {
                    onBluetoothReady();
                } else {
                    // Request permissions
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.BLUETOOTH_SCAN)) {
                        showPermissionDialog(new String[]{ Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}, "Bluetooth", 2);
                    } else {
                        // Request permissions directly
                        ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}, 2);
                    }
                }
            } else {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADMIN) == PackageManager.PERMISSION_GRANTED ) {
                    onBluetoothReady();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN}, 2);
                }
            }
        } catch (Exception e){
            throw new Exception("Error in initBluetooth : " + e.getMessage());

        }
    }

    /**
     * With no remembered device, the user goes to BleListActivity and this activity finishes.
     * Otherwise a dropped link is reopened with the application context.
     */
    private void handleBleConnection() {

        if (BleConnectionManager.device == null) {
            startActivity(new Intent(this, BleListActivity.class));
            finish();
            return;
        }

        if (!BleConnectionManager.getInstance().getConnected())
            BleConnectionManager.getInstance().connectToDevice(App.appContext, BleConnectionManager.device, BleConnectionManager.getInstance().gattCallback);
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        fragments.add(new HomeFragment2());

        fragments.add(new TempsFragment());

        fragments.add(new SessionFragment2());

        fragments.add(new SupportFragment());

        // With this behaviour only the visible page's fragment is resumed; the others stop at
        // started.
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        vpFragmentContainer.setAdapter(pagerAdapter);
        // A limit equal to the page count keeps all four fragments alive, so switching tabs never
        // rebuilds them.
        vpFragmentContainer.setOffscreenPageLimit(fragments.size());
        vpFragmentContainer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the bottom bar in step with pages changed from code.
                tabGroupView.setSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // 不允许ViewPager能滑动切换页卡
        vpFragmentContainer.setScroll(false);
    }

    private void initTabs() {
        List<TabItem> listTabs = new ArrayList<>();
        // tab_names needs at least four entries, or the index below throws.
        String[] arrayName = getResources().getStringArray(R.array.tab_names);
        for (Tab tabType: Tab.values()) {
            TabItem tab = new TabItem();
            tab.index = tabType.getValue();
            tab.name = arrayName[tabType.getValue()];
            tab.iconRes = tabIcons[tabType.getValue()];
            listTabs.add(tab);
        }
        // A tab tap goes through onTabSelected to setCurrentItem, and the page listener then marks
        // the same tab selected.
        tabGroupView.setTabItems(listTabs, (view, tab) -> onTabSelected(view,tab));
    }

    private void initViews() {
        // 获取传递过来的选中索引, 若无则默认选中Tab_Home
        int selectIndex = getIntent().getIntExtra(EXTRA_TAB_INDEX, Tab.HOME.getValue());

        initTabs();
        initViewPager();

        // 设置选中项
        tabGroupView.setSelected(selectIndex);
    }

    /**
     * tab.index equals the page position, as set in initTabs.
     */
    private void onTabSelected(View v, TabItem tab){
            vpFragmentContainer.setCurrentItem(tab.index);
    }

    /**
     * 事件处理
     */
    @OnClick({R.id.ll_menu})
    public void onClick(View v) {
        if (v.getId() == R.id.ll_menu) {//设置
            startActivity(new Intent(MainActivity2.this, SettingActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        // Registered first so ToggleState events arrive for the whole life of the activity, until
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        activeInstance = this;

        // The check skips a redundant request when portrait is already set.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Must follow setContentView so the bound ids resolve against this layout.
        ButterKnife.bind(this);
        StatusBarUtils.setColor(MainActivity2.this, getResources().getColor(R.color.colorPrimary));
        try {
            //Check notifications permission for Android API level >= 33 before initializing bluetooth
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                // Request notification permission
                requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_POST_NOTIFICATIONS);
            else
                initBluetooth();
        } catch (Exception e) {
            // Any Bluetooth setup failure ends onCreate with an unchecked exception.
            throw new RuntimeException(e);
        }
    }

    @Override
        protected void onDestroy() {
        //unregister Bluetooth state Broadcast Receiver
        if (bluetoothReceiver != null)
            unregisterReceiver(bluetoothReceiver);
        EventBus.getDefault().unregister(this);
        activeInstance=null;
        // instance is cleared only while it still points here, so a newer activity's reference
        // survives this one's teardown.
        if (instance == this) instance = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // Two presses within 2000 ms exit. Example: a press at 10000 ms shows the toast; a press
        // at 11500 ms (1500 ≤ 2000) finishes and ends the process; a press at 12500 ms instead
        // (2500 > 2000) shows the toast again.
        if (currentTime - lastBackPressTime > 2000) {
            Toast.makeText(this, "Press again to exit the program！", Toast.LENGTH_SHORT).show();
            lastBackPressTime = currentTime;
        } else {
            finish();
            System.exit(0);
        }
    }

    /**
     * Cancel on the GPS dialog closes this screen.
     */
    private void onExitConfirmed(DialogInterface dialog, int which) {
        finish();
    }

    private void onOpenLocationSettings(DialogInterface dialog, int which) {
        // 跳转到系统设置页面打开GPS
        startActivityForResult(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS), gpsRequestCode);
    }

    /**
     * Delivered on the main thread. Enabled reconnects the saved device. Disabled marks the link
     * down; only when TCP is also disconnected is connectionId reset to 0 and "Connection Lost!"
     * posted, otherwise the id is kept.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBle(ToggleState toggleState){
        if (toggleState.enabled) {
            BleConnectionManager.getInstance().connectToSavedDevice(MainActivity2.this, BleConnectionManager.getInstance().gattCallback);
        } else {
            BleConnectionManager.getInstance().setConnected(false);
            if (!TcpClient.connected) {
                BleConnectionManager.connectionId = 0L;
                NotificationUtils.showNotification("", "Connection Lost！", NotificationUtils.CONNECTION_LOST_ID);
            }
        }
    }

    @Override public void onSaveInstanceState(@NonNull Bundle outState, @NonNull PersistableBundle outPersistentState){
        super.onSaveInstanceState(outState, outPersistentState);
        LogUtils.logDebug("=======onSaveInstanceState");
    }

    /**
     * These lifecycle overrides only log.
     */
    @Override protected void onStart(){
        super.onStart();
        LogUtils.logDebug("=======onStart");
    }

    @Override protected void onRestart(){
        super.onRestart();
        LogUtils.logDebug("=======onRestart");
    }

    @Override protected void onResume(){
        super.onResume();
        LogUtils.logDebug("=======onResume");
    }

    @Override protected void onStop(){
        super.onStop();
        LogUtils.logDebug("=======onStop");
    }

    /**
     * Shown only while GPS is off and cannot be dismissed, so the user either cancels, which
     * finishes this screen, or opens the location settings.
     */
    private void showGpsDialog() {
        // 检测GPS是否打开
        if (!isGpsEnabled()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.notifyTitle)
                    .setMessage(R.string.gpsNotifyMsg)
                    .setNegativeButton(R.string.cancel, this::onExitConfirmed)
                    .setPositiveButton(R.string.setting, this::onOpenLocationSettings)
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * The adapter is set up before the views and the connection; instance is published only after
     * the views exist.
     */
    private void onBluetoothReady() {
        BleConnectionManager.getInstance().initAdapter(this);
        // The GPS dialog does not block the steps after it.
        if("Meizu".equalsIgnoreCase(Build.BRAND) ||
                DeviceUtils.requiresGpsCheck() ||
                DeviceUtils.requiresLocationCheck()) {
            showGpsDialog();
        }
        initViews();
        instance = this;

        bluetoothReceiver = new BluetoothStateBroadcastReceiver();
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(bluetoothReceiver, filter);
        // A plain start; the service itself calls startForeground in onCreate.
        startService(new Intent(this, DaemonService.class));
        handleBleConnection();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NotNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first result is checked, which for code 2 is BLUETOOTH_SCAN. Any granted code
        // other than the notification one leads to onBluetoothReady; a refused Bluetooth request
        // leaves the tabs unbuilt.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Permissions granted; initialize Bluetooth setup
            if (requestCode == REQUEST_POST_NOTIFICATIONS) {
                try {
                    initBluetooth();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            else onBluetoothReady();

        } else {
            // Notification permission denied; continue with Bluetooth setup anyway
            if (requestCode == REQUEST_POST_NOTIFICATIONS) {
                try {
                    initBluetooth();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /**
     * Unlike BleListActivity's dialog this one stays cancelable, so dismissing it leaves no
     * request pending.
     */
    private void showPermissionDialog(String[] types, String permission, int code ){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Permission to access your " + permission + " is required to use this app.");
        builder.setTitle("Permission Required");

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityCompat.requestPermissions(MainActivity2.this, types, code);
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
