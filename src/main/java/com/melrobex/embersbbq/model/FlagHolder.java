package com.melrobex.embersbbq.model;

/**
 * Container class to hold a value
 */
public class FlagHolder
{
    /**
     * Holds a flag set at construction.
     */
    public boolean flag = false;

    public FlagHolder(boolean flag)
    {
        this.flag = flag;
    }
}
