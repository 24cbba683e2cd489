/*
 * Gathers the device's network details (IPv4 address, netmask, gateway, MAC, and whether the
 * active network is Ethernet) and returns them as strings or a flag. The address and MAC lookups
 * ask WifiManager first; only if that yields an empty string do they walk the NetworkInterface
 * list for particular interface names. Exceptions are caught and logged, so a failure shows up as
 * an empty string or a default value rather than propagating. The Context given at construction
 * supplies every system service used here. It also formats addresses and raises the calling
 * thread's priority.
 */
package org.zenvavio.crvedemo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.text.format.Formatter;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

public class MSClientJniUtils {
    private final Context context;

    private MSClientJniUtils(Context cont) {
        context = cont;
    }

    /**
     * Picks urgent-audio priority when the flag is true and audio priority otherwise, then applies
     * it to the calling thread; returns 0 on success, or -1 after logging the thread id if
     * setThreadPriority throws.
     */
    private int SetThreadHighPriority(boolean bHigh) {
        int nPriority = bHigh ? Process.THREAD_PRIORITY_URGENT_AUDIO : Process.THREAD_PRIORITY_AUDIO;

        try {
            Process.setThreadPriority(nPriority);
        } catch (Exception e) {
            android.util.Log.e("Demo-Debug", "Set thread(" + android.os.Process.myTid() + ") "
                    + "priority failed: " + e.getMessage());
            return -1;
        }

        return 0;
    }

    public static String FormatIP(int nAddress) {
        return Formatter.formatIpAddress(nAddress);
    }

    /**
     * Writes each byte as two lowercase hex digits joined by dashes, e.g. {0x0A, 0x1B, 0xFF} gives
     * "0a-1b-ff"; an empty array gives "" and a null array throws NullPointerException.
     */
    public static String FormatMac(byte[] arrMac) {
        StringBuffer hs = new StringBuffer(arrMac.length);
        String stmp = "";
        int len = arrMac.length;
        for (int n = 0; n < len; n++) {
            stmp = Integer.toHexString(arrMac[n] & 0xFF);
            // Integer.toHexString drops leading zeros, so 0x0A would come out as "a" without this
            // padding.
            if (stmp.length()==1) {
                hs.append("0");
                hs = hs.append(stmp);
            } else {
                hs = hs.append(stmp);
            }
            // The dash goes only between bytes, so nothing trails the last one.
            if ((n+1) < len) {
                hs.append("-");
            }
        }
        return String.valueOf(hs);
    }

    /**
     * Returns the Wi-Fi address if one is set, otherwise the first non-loopback IPv4 address on an
     * up eth0 or eth1, otherwise "".
     */
    private String GetHostIp() {
        String strIP = "";

        try {
            WifiManager wifiMgr = (WifiManager)this.context.getSystemService(Context.WIFI_SERVICE);
            if (wifiMgr != null) {
                WifiInfo info = wifiMgr.getConnectionInfo();
                if (info != null) {
                    strIP = FormatIP(info.getIpAddress());
                    android.util.Log.e("Demo-Debug", "GetHostIp fromWifi: " + strIP);
                    // An all-zero Wi-Fi address counts as no address, so clearing it lets the
                    // interface scan below run.
                    if (strIP.equals("0.0.0.0")) {
                        strIP = "";
                    }
                }
            }
        }catch (Exception ex) {
            android.util.Log.e("Demo-Debug", "GetHostIp: " + ex.toString());
        }

        if (strIP.isEmpty()) {
            try {
                // Testing strIP.isEmpty() in the loop condition ends the interface scan once an
                // address is found, because the inner break only leaves the address loop.
                for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); strIP.isEmpty() && en.hasMoreElements(); ) {
                    NetworkInterface intf = en.nextElement();
                    // Names are lowercased first, so "ETH0" matches as well as "eth0".
                    if (intf.isUp() && (intf.getName().toLowerCase().equals("eth0")
                            || intf.getName().toLowerCase().equals("eth1"))) {
                        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {
                                if (null != inetAddress.getHostAddress()
                                        && !inetAddress.getHostAddress().toString().equals("null")) {
                                    strIP = inetAddress.getHostAddress().toString().trim();
                                    android.util.Log.e("Demo-Debug", "GetHostIp fromEth: " + strIP);
                                    break;
                                }
                            }
                        }
                    }
                }
            }catch (Exception ex) {
                android.util.Log.e("Demo-Debug", "GetHostIp: " + ex.toString());
            }
        }
        return strIP;
    }

    private String GetNetMask() {
        String strMask = "255.255.255.255";

        try {
            WifiManager wifiMgr = (WifiManager)this.context.getSystemService(Context.WIFI_SERVICE);
            if (null != wifiMgr) {
                DhcpInfo dhcpInfo = wifiMgr.getDhcpInfo();
                if (null != dhcpInfo) {
                    strMask = FormatIP(dhcpInfo.netmask);
                }
            }
        }catch (Exception ex) {
            android.util.Log.e("Demo-Debug", "GetGateWay: " + ex.toString());
        }

        return strMask;
    }

    private String GetGateWay() {
        String strGateWay = "";

        try {
            WifiManager wifiMgr = (WifiManager)this.context.getSystemService(Context.WIFI_SERVICE);
            if (null != wifiMgr) {
                DhcpInfo dhcpInfo = wifiMgr.getDhcpInfo();
                if (null != dhcpInfo) {
                    strGateWay = FormatIP(dhcpInfo.gateway);
                }
            }
        }catch (Exception ex) {
            android.util.Log.e("Demo-Debug", "GetGateWay: " + ex.toString());
        }

        return strGateWay;
    }

    /**
     * Returns the Wi-Fi MAC with colons turned into dashes, matching FormatMac's layout; otherwise
     * it takes the hardware address of the first up eth0 or wlan0 that has a non-loopback IPv4
     * address, otherwise "".
     */
    private String GetHostMac() {
        String strMac = "";

        try {
            WifiManager wifiMgr = (WifiManager)this.context.getSystemService(Context.WIFI_SERVICE);
            if (null != wifiMgr) {
                WifiInfo info = wifiMgr.getConnectionInfo();
                if (info != null) {
                    strMac = info.getMacAddress();
                    if (strMac == null) {
                        strMac = "";
                    }
                    android.util.Log.e("Demo-Debug", "GetHostMac fromWifi: " + strMac);

                    // Mac:        ff:ff:ff:ff:ff:ff  把MAC里的:号用-号代替
                    if (!strMac.isEmpty()) {
                        strMac = strMac.replace(":", "-");
                        android.util.Log.e("Demo-Debug", "*GetHostMac fromWifi: " + strMac);
                    }
                }
            }
        }catch (Exception ex) {
            android.util.Log.e("Demo-Debug", "GetHostMac: " + ex.toString());
        }

        if (strMac.isEmpty()) {
            try {
                for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); strMac.isEmpty() && en.hasMoreElements(); ) {
                    NetworkInterface intf = en.nextElement();
                    if (intf.isUp() && (intf.getName().toLowerCase().equals("eth0")
                            || intf.getName().toLowerCase().equals("wlan0"))) {
                        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            if (!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {
                                if (!inetAddress.getHostAddress().toString().equals("null")
                                        && null != inetAddress.getHostAddress()) {
                                    // If the interface has no hardware address, FormatMac's
                                    // NullPointerException is caught below and the method returns
                                    // "".
                                    byte[] Mac = intf.getHardwareAddress();
                                    strMac = FormatMac(Mac);
                                    break;
                                }
                            }
                        }
                    }
                }
            }catch (Exception ex) {
                android.util.Log.e("Demo-Debug", "GetHostMac: " + ex.toString());
            }
        }
        return strMac;
    }

    /**
     * True only when the active network's type is TYPE_ETHERNET; no active network, or any other
     * type, gives false.
     */
    private boolean IsNetworkWired() {
        ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null) {
            int type = networkInfo.getType();
            if (type == ConnectivityManager.TYPE_ETHERNET) {
                return true;
            }
        } else {
            return false;
        }

        return false;
    }
}
