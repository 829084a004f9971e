/*
 * Result codes for ApiAdapter.onPaymentResult; some Alipay failures pass raw statuses.
 */
package com.jalrania.nws.api.pay;

public class PaymentCode {
    public static final int SUCCESS = 0;
    public static final int CANCELED = -2;
    public static final int FAILED = -1;
    public static final int GET_ORDER_FAILED = -3;
}
