/*
 * One public mutable boolean, enabled, which starts as true.
 */
package com.melrobex.embersbbq.model;

public class ToggleState
{
    public boolean enabled = true;
}
