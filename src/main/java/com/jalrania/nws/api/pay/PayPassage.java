/*
 * Keys for PaymentManager's handler map and PayOrder's passage; 0 means none.
 */
package com.jalrania.nws.api.pay;

public final class PayPassage {
    public static final int WX = 1;
    public static final int ALI = 2;
}
