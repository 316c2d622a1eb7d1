/*
 * Exercises GreenDaoManager's two stores: history rows written for each frame received over a
 * connected FakeGrill and read back by date in insertion order, and saved grills kept one per
 * address, with the later save's fields winning. The helpers build bare HistoryRecord and
 * CachedDevice rows carrying only the fields the checks read.
 */
package com.melrobex.embersbbq.greendao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.melrobex.embersbbq.AppTestRule;
import com.melrobex.embersbbq.FakeGrill;
import com.melrobex.embersbbq.model.GrillMonitor;
import com.melrobex.embersbbq.utils.BleConnectionManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GreenDaoManagerTest {
    @Rule
    public AppTestRule appState = new AppTestRule();

    private static HistoryRecord record(String date, int grillTemp) {
        HistoryRecord record = new HistoryRecord();
        record.date = date;
        record.grillTemp = grillTemp;
        return record;
    }

    private static CachedDevice device(String address, String newName) {
        CachedDevice device = new CachedDevice();
        device.mAddress = address;
        device.mName = "Grill";
        device.mNewName = newName;
        return device;
    }

    @Test
    public void everyFrameOverTheLinkIsStoredWithDateTimeAndConnection() {
        FakeGrill grill = FakeGrill.connected();
        // Two frames that differ only in the grill reading, 00c8 (200) then 00c9 (201); probe 2 is
        // 0046, which is 0x46 = 70 and is stored unchanged.
        grill.send("0019100000c800e1f0000032003c0046005a1002");
        grill.send("0019100000c900e1f0000032003c0046005a1002");

        // Rows are keyed by today's date in GrillMonitor's pattern, so the test reads back the day
        // it runs.
        String today = new SimpleDateFormat(GrillMonitor.DATE_PATTERN).format(System.currentTimeMillis());
        List<HistoryRecord> rows = GreenDaoManager.getInstance().loadSessionsByTime(today);
        assertEquals(2, rows.size());
        assertEquals(200, rows.get(0).grillTemp);
        assertEquals(201, rows.get(1).grillTemp);
        assertEquals(0x46, rows.get(1).probe2Temp);
        for (HistoryRecord row : rows) {
            // Every row of this link carries the same non-zero id BleConnectionManager holds for
            // the current connection.
            assertNotEquals(0L, (long) row.connectionId);
            assertEquals(BleConnectionManager.connectionId, row.connectionId);
            assertEquals(today, row.date);
            // time is the row's own timestamp formatted with TIME_PATTERN, so the two fields
            // always agree.
            assertEquals(new SimpleDateFormat(GrillMonitor.TIME_PATTERN).format(row.timestamp), row.time);
        }
    }

    @Test
    public void historyIsReadByDateInStoredOrder() {
        GreenDaoManager db = GreenDaoManager.getInstance();
        // Dates are matched as stored strings: the 2024-05-02 row between the two is left out, and
        // a date with no rows gives an empty list.
        db.insert(record("2024-05-01", 1));
        db.insert(record("2024-05-02", 2));
        db.insert(record("2024-05-01", 3));
        List<HistoryRecord> rows = db.loadSessionsByTime("2024-05-01");
        assertEquals(2, rows.size());
        assertEquals(1, rows.get(0).grillTemp);
        assertEquals(3, rows.get(1).grillTemp);
        assertEquals(0, db.loadSessionsByTime("2024-05-03").size());
    }

    @Test
    public void savedGrillsKeepOneRowPerAddress() {
        GreenDaoManager db = GreenDaoManager.getInstance();
        // The third save repeats the first address: two rows remain, that address stays first and
        // now carries the new name Patio.
        db.saveBleBean(device("00:11:22:33:AA:BB", null));
        db.saveBleBean(device("00:11:22:33:AA:CC", null));
        db.saveBleBean(device("00:11:22:33:AA:BB", "Patio"));
        List<CachedDevice> devices = db.loadAllDevices();
        assertEquals(2, devices.size());
        assertEquals("00:11:22:33:AA:BB", devices.get(0).mAddress);
        assertEquals("Patio", devices.get(0).mNewName);
        assertEquals("00:11:22:33:AA:CC", devices.get(1).mAddress);
    }
}
