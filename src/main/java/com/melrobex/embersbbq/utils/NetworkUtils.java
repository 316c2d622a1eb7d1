package com.melrobex.embersbbq.utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * This device's own network address.
 */
public class NetworkUtils {
    private static final NetworkUtils instance = new NetworkUtils();

    private NetworkUtils() {
    }

    public static NetworkUtils getInstance() {
        return instance;
    }

    /**
     * The IPv4 address of the first interface that is up and not loopback, or null when there is
     * none.
     */
    public String getLocalIp() {
        try {
            // Interfaces come in the system's order, so when Wi-Fi and mobile data are both up,
            // the address returned comes from whichever is listed first.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // IPv6 addresses are skipped, so an interface that has only those is passed
                    // over.
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // A failure while listing gives null, the same result as having no address.
            e.printStackTrace();
        }
        return null;
    }
}
