/*
 * Keeps the state given at construction, which nothing here replaces, plus a mutable map that lets
 * callers share objects under string names.
 */
package com.melrobex.embersbbq.netstrap;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class NetstrapContext {

    private NetstrapState state;

    private Map<String, Object> attributes = new HashMap<>();

    public NetstrapContext(NetstrapState startState) {

        this.state = startState;
    }

    @Nullable
    public Object getAttribute(String name) {

        // Gives null both for unknown names and for names stored with a null value.
        return attributes.get(name);
    }

    public NetstrapState getState() {

        return this.state;
    }

    public void setAttribute(String name, Object object) {

        attributes.put(name, object);
    }
}
