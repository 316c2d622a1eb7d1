package com.melrobex.embersbbq.model;

/**
 * Container class to hold a value
 */
public class OptionalNameHolder
{
    /**
     * The name stays null when the no-argument constructor is used.
     */
    public String name;

    public OptionalNameHolder(String name)
    {
        this.name = name;
    }

    public OptionalNameHolder()
    {
    }
}
