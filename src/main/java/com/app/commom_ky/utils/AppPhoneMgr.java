/*
 * Shared helper that answers app and device questions from a context: the package manager for the
 * version name and code, the network interfaces for IPv4 and hardware addresses, and display
 * metrics for the screen size. The lookups that can fail return "" or 0 instead of throwing.
 */
package com.app.commom_ky.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * App and device facts: the app's version, the device's address and its screen size.
 */
public class AppPhoneMgr {

    private static final AppPhoneMgr instance = new AppPhoneMgr();

    public static AppPhoneMgr getInstance() {
        return instance;
    }

    public String getAppVerName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // info is null only when the package lookup failed; versionName itself can still be null
        // if the manifest sets none.
        return info == null ? "" : info.versionName;
    }

    public int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 marks a failed lookup.
        return info == null ? 0 : info.versionCode;
    }

    private PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 ask for the basic package info only.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * @return the first IPv4 address of the device's interfaces that is not a loopback, or ""
     */
    public String getIP(Context context) {
        try {
            // Interfaces are walked in the order the system lists them, so with several networks
            // up the result follows that order.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // A socket error ends the search, and the method falls through to "".
            e.printStackTrace();
        }
        return "";
    }

    /**
     * @return the hardware address of the first interface that has one, as "aa:bb:cc:dd:ee:ff", or ""
     */
    public String getMacAddress(Context context) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = networkInterface.getHardwareAddress();
                // Interfaces without a hardware address, such as loopback, are passed over.
                if (mac == null || mac.length == 0) {
                    continue;
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : mac) {
                    // %02x gives two lowercase hex digits per signed byte, so -1 becomes ff and 10
                    // becomes 0a; colons go only between bytes.
                    builder.append(builder.length() == 0 ? "" : ":").append(String.format("%02x", b));
                }
                return builder.toString();
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    public int getPhoneHeight(Context context) {
        // Pixels of the current display metrics, which follow orientation, so height and width
        // swap when the screen rotates.
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public int getPhoneWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
