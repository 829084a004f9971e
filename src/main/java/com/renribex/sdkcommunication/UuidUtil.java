/*
 * Returns a new random UUID string, 36 characters with dashes, on each call.
 */
package com.renribex.sdkcommunication;

import java.util.UUID;

public class UuidUtil {

    public static String generate_UUID() {
        return UUID.randomUUID().toString();
    }
}
