package com.melrobex.embersbbq.greendao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melrobex.embersbbq.app.App;
import com.melrobex.embersbbq.model.HistoryUpdated;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's database: the history of status frames and the grills seen so far.
 */
public class GreenDaoManager extends SQLiteOpenHelper {

    private static final String DB_NAME = "grill.db";
    /**
     * onUpgrade changes no tables, so raising this number alone leaves the existing schema in
     * place.
     */
    private static final int DB_VERSION = 1;
    private static final String HISTORY = "history_record";
    private static final String DEVICES = "cached_device";

    /**
     * Timestamp of the record that last made the Session chart reload; cleared when the Bluetooth
     * link drops, so the next connection's first record reloads it at once.
     */
    public static long lastSyncTime = 0L;

    private static volatile GreenDaoManager instance;
    private final Context context;

    private GreenDaoManager(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    /**
     * One instance per application context, so a new App (as each test run makes) gets its own.
     */
    public static synchronized GreenDaoManager getInstance() {
        if (instance == null || instance.context != App.appContext) {
            instance = new GreenDaoManager(App.appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // connection_id is nullable. loadSessionsByTime reads a missing value back as null.
        db.execSQL("CREATE TABLE " + HISTORY + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " grill_temp INTEGER, probe1_temp INTEGER, probe2_temp INTEGER,"
                + " connection_id INTEGER, timestamp INTEGER, date TEXT, time TEXT)");
        // This index serves the one-day query in loadSessionsByTime.
        db.execSQL("CREATE INDEX history_date ON " + HISTORY + " (date)");
        // address is UNIQUE, which backs saveBleBean's one row per address. A duplicate insert
        // fails instead of adding a second row.
        db.execSQL("CREATE TABLE " + DEVICES + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " address TEXT UNIQUE, name TEXT, new_name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insert(HistoryRecord record) {
        ContentValues values = new ContentValues();
        values.put("grill_temp", record.grillTemp);
        values.put("probe1_temp", record.probe1Temp);
        values.put("probe2_temp", record.probe2Temp);
        values.put("connection_id", record.connectionId);
        values.put("timestamp", record.timestamp);
        values.put("date", record.date);
        values.put("time", record.time);
        // The row is stored before the event is posted, so a reload that the event triggers
        // already sees it.
        getWritableDatabase().insert(HISTORY, null, values);
        // At most one reload a minute, which is what the chart's HH:mm labels can tell apart.
        if (record.timestamp - lastSyncTime >= 60 * 1000L) {
            // With lastSyncTime at 0 the first record always posts. After a post for a record at
            // 12:00:10, the next post comes with the first record at or after 12:01:10.
            lastSyncTime = record.timestamp;
            EventBus.getDefault().post(new HistoryUpdated());
        }
    }

    /**
     * The records of one day (yyyy-MM-dd), in the order they were stored.
     */
    public List<HistoryRecord> loadSessionsByTime(String date) {
        List<HistoryRecord> records = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(HISTORY,
                new String[]{"grill_temp", "probe1_temp", "probe2_temp", "connection_id", "timestamp", "date", "time"},
                "date = ?", new String[]{String.valueOf(date)}, null, null, "_id")) {
            while (cursor.moveToNext()) {
                HistoryRecord record = new HistoryRecord();
                record.grillTemp = cursor.getInt(0);
                record.probe1Temp = cursor.getInt(1);
                record.probe2Temp = cursor.getInt(2);
                // getLong would give 0 for a NULL column, so isNull is checked first to keep a
                // missing id as null.
                record.connectionId = cursor.isNull(3) ? null : cursor.getLong(3);
                record.timestamp = cursor.getLong(4);
                record.date = cursor.getString(5);
                record.time = cursor.getString(6);
                records.add(record);
            }
        }
        return records;
    }

    /**
     * Keeps one row per address: a known address gets its names updated, a new one is added.
     */
    public void saveBleBean(CachedDevice device) {
        ContentValues values = new ContentValues();
        values.put("address", device.mAddress);
        values.put("name", device.mName);
        values.put("new_name", device.mNewName);
        SQLiteDatabase db = getWritableDatabase();
        // update returns the number of rows changed. A result of 0 means no row has this address
        // yet, so one is inserted.
        if (db.update(DEVICES, values, "address = ?", new String[]{String.valueOf(device.mAddress)}) == 0) {
            db.insert(DEVICES, null, values);
        }
    }

    public List<CachedDevice> loadAllDevices() {
        List<CachedDevice> devices = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(DEVICES,
                new String[]{"address", "name", "new_name"}, null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                CachedDevice device = new CachedDevice();
                device.mAddress = cursor.getString(0);
                device.mName = cursor.getString(1);
                device.mNewName = cursor.getString(2);
                devices.add(device);
            }
        }
        return devices;
    }
}
