/*
 * Three public string fields, probeA, probeB and probeC, initially null.
 */
package com.melrobex.embersbbq.model;

public class StatusInfo
{
    public String probeA;
    public String probeB;
    public String probeC;
}
