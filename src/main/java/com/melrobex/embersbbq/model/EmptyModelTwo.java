package com.melrobex.embersbbq.model;

/**
 * Event without data: SessionFragment2 reloads the chart of the selected day when one is posted.
 */
public class EmptyModelTwo
{
}
