/*
 * statusCode is text, so compare it with "1", not the number 1.
 */
package gank.com.andriodgamesdk.mvp.model;

/**
 * Reply of get_order.php: statusCode "1" paid, "3" order not found.
 */
public class OrderPayRes {
    private String statusCode;

    public String getStatusCode() {
        return statusCode;
    }
}
