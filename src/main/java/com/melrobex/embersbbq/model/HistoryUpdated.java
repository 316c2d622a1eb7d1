package com.melrobex.embersbbq.model;

/**
 * Event without data, posted as history records are stored: SessionFragment2 reloads the chart
 * of the selected day when one is posted.
 */
public class HistoryUpdated
{
}
