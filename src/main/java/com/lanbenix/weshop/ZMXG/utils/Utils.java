/*
 * Scans network interfaces in the order the system lists them and returns the first non-loopback
 * IPv4 address as text.
 */
package com.lanbenix.weshop.ZMXG.utils;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class Utils {

    /** The device's first IPv4 address other than loopback, or "" when it has none. */
    public static String getIPAddress(Context context) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while listing interfaces or addresses, including a null enumeration, is
            // printed and ends in the empty string below.
            e.printStackTrace();
        }
        return "";
    }
}
