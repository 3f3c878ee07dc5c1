/*
 * Static helpers that return the device model, the OS release, ANDROID_ID and the wlan0 hardware
 * address as strings.
 */
package com.weltazo.h5android.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.net.NetworkInterface;
import java.net.SocketException;

public class Utils {

    /*手机型号*/
    public static String getModel() {
        return Build.MODEL;
    }

    /*系统版本*/
    public static String getSystem() {
        return Build.VERSION.RELEASE;
    }

    /*设备标识，新系统不再允许读取IMEI，用ANDROID_ID*/
    public static String getIdenty(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /*WLAN MAC地址，读不到时为系统给出的默认值*/
    public static String getMacAddress() {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            // A missing wlan0 interface or a null address falls through to the fixed default
            // below.
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac != null) {
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // Each byte becomes two uppercase hex digits, joined by colons: bytes 0x0A and
                    // 0xFF give 0A:FF. %02X prints a negative byte in its unsigned form.
                    sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }
}
