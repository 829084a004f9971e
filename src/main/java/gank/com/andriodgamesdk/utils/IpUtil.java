/*
 * Finds addresses two ways: getIP scans the device's network interfaces, and getNetIp asks a
 * remote service over HTTP with OkHttp. Both log failures through LogUtil and return "" instead of
 * throwing.
 */
package gank.com.andriodgamesdk.utils;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class IpUtil {
    private static final String NET_IP_URL = "https://api.example/androidSdk/ip.php";

    /**
     * The device's first non-loopback IPv4 address (Wi-Fi or mobile), or "".
     */
    public static String getIP(Context context) {
        try {
            // The first qualifying address wins, in the order the system lists interfaces; IPv6
            // addresses are skipped.
            for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(face.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e("IpUtil", e.getMessage());
        }
        return "";
    }

    /**
     * The public address as the lookup service sees it, or "". Blocks: call off the main thread.
     */
    public static String getNetIp() {
        // Builds a new client for each call; try-with-resources closes the response whether or not
        // the body was read.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(NET_IP_URL).build()).execute()) {
            return response.body().string().trim();
        } catch (Exception e) {
            LogUtil.e("IpUtil", e.getMessage());
            return "";
        }
    }
}
