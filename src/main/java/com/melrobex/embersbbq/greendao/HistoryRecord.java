package com.melrobex.embersbbq.greendao;

/**
 * One stored status frame: the three temperatures, the connection it came over, when it came
 * (epoch millis) and that moment as a date (yyyy-MM-dd) and a time (HH:mm).
 */
public class HistoryRecord {
    public int grillTemp;
    public int probe1Temp;
    public int probe2Temp;
    /**
     * A Long, so a row without a connection id reads back as null rather than 0.
     */
    public Long connectionId;
    public long timestamp;
    public String date;
    public String time;
}
