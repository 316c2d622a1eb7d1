package com.melrobex.embersbbq.model;

/**
 * Container class to hold a value
 */
public class NameHolder
{
    /**
     * Holds a name set at construction.
     */
    public String name;

    public NameHolder(String name)
    {
        this.name = name;
    }
}
