/*
 * Putting a key twice replaces its value but keeps its first position in the order.
 */
package gank.com.andriodgamesdk.net.request;

import java.util.LinkedHashMap;

/**
 * Ordered request parameters; a null value is sent as "".
 */
public class RequestParams {
    public final LinkedHashMap<String, String> urlParams = new LinkedHashMap<>();

    public void put(String key, String value) {
        urlParams.put(key, value == null ? "" : value);
    }
}
